// Stand-in for protobuf-lite's UnsafeUtil: object fields read and written at raw offsets.
package unnamed;

import java.lang.reflect.Field;

final class PlatformChecks {

    /** The runtime's sun.misc.Unsafe, reached by reflection; null where there is none. */
    private static final Object UNSAFE = loadUnsafe();

    private static Object loadUnsafe() {
        try {
            Field field = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    static boolean hasUnsafeArrayOperations() {
        // Only checks that Unsafe was found; protobuf's also checks the needed methods exist.
        return UNSAFE != null;
    }

    static boolean hasUnsafeByteBufferOperations() {
        return UNSAFE != null;
    }

    /** Reads the object field at offset in target. */
    static Object getObject(Object target, long offset) {
        return call("getObject", new Class<?>[] {Object.class, long.class}, target, offset);
    }

    /** Writes value to the object field at offset in target. */
    static void putObject(Object target, long offset, Object value) {
        call("putObject", new Class<?>[] {Object.class, long.class, Object.class}, target, offset, value);
    }

    private static Object call(String method, Class<?>[] types, Object... args) {
        try {
            return UNSAFE.getClass().getMethod(method, types).invoke(UNSAFE, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
