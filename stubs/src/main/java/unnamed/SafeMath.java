// Stand-in for Guava's IntMath.saturatedMultiply.
package unnamed;

final class SafeMath {

    /** a * b, or the int limit on its side when that overflows. */
    static int saturatedMultiply(int a, int b) {
        return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, (long) a * b));
    }
}
