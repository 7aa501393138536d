package net.lanneza.pt;

import java.lang.reflect.Constructor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Retrofit picks its platform from the VM's name, so on the test JVM it would call back on OkHttp's
 * threads. This shadow (robolectric.properties) gives it the platform it has on a device, whose
 * callbacks run on the main looper.
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class ShadowRetrofitPlatform {

    @Implementation
    protected static Object findPlatform() throws Exception {
        // The nested class is looked up by name; its constructor is not public, hence
        // setAccessible.
        Constructor<?> android = Class.forName("retrofit2.Platform$Android").getDeclaredConstructor();
        android.setAccessible(true);
        // The returned object is used in place of the platform that Retrofit would pick for the
        // JVM.
        return android.newInstance();
    }
}
