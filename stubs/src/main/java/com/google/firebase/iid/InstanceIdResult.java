package com.google.firebase.iid;

/**
 * Stand-in for Firebase Instance ID: the result type MainActivity's listener names.
 */
public final class InstanceIdResult {
}
