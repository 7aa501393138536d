// Stand-in for protobuf-lite's Android class: tells whether this runs on an Android device.
package unnamed;

final class RuntimeChecks {

    static boolean isAndroidRuntime() {
        return "Dalvik".equals(System.getProperty("java.vm.name"));
    }
}
