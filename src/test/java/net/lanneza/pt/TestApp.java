package net.lanneza.pt;

import org.robolectric.util.ReflectionHelpers;

import unnamed.AppPreferences;

/**
 * App as each test creates it, in a fresh process on a device: the AppPreferences kept by an
 * earlier test's App (the tests share one process) goes.
 */
public class TestApp extends App {

    public TestApp() {
        // The field is set by its name, so renaming it in AppPreferences breaks this only when the
        // tests run.
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
    }
}
