package net.lanneza.pt.onlineDics.google.Models;

/**
 * One definition of a part of speech.
 */
public class GoogleResult {
}
