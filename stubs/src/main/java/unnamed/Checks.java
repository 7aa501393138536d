// Stand-in for Dagger's Preconditions.
package unnamed;

final class Checks {

    static <T> T checkNotNull(T reference, String errorMessage) {
        return ByteUtil.checkNotNullMessage(reference, errorMessage);
    }
}
