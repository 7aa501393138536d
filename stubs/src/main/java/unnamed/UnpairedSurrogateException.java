// Stand-in for protobuf-lite's Utf8.UnpairedSurrogateException: a lone surrogate can't be encoded.
package unnamed;

final class UnpairedSurrogateException extends IllegalArgumentException {

    UnpairedSurrogateException(int index, int length) {
        super("Unpaired surrogate at index " + index + " of " + length);
    }
}
