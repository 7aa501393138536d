/*
 * Builds a lookup table once, at class load, that turns each Operation into a case number from 1
 * to 7.
 */
package unnamed;

final class EnumOrdinalMap {
    /**
     * The table has one slot per Operation value. The slot index is the constant minus 1, and the
     * stored number is the case it maps to. Any slot that is never set stays 0.
     */
    static final int[] ordinalMap = new int[ProtoLiteMessage.Operation.values().length];

    static {
        // Each store has its own try, so if one constant is missing (NoSuchFieldError), only its
        // slot stays 0 and the others are still filled.
        try {
            ordinalMap[ProtoLiteMessage.Operation.NEW_MUTABLE_INSTANCE - 1] = 1;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            ordinalMap[ProtoLiteMessage.Operation.NEW_BUILDER - 1] = 2;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            ordinalMap[ProtoLiteMessage.Operation.BUILD_MESSAGE_INFO - 1] = 3;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            ordinalMap[ProtoLiteMessage.Operation.GET_DEFAULT_INSTANCE - 1] = 4;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            ordinalMap[ProtoLiteMessage.Operation.GET_PARSER - 1] = 5;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            ordinalMap[ProtoLiteMessage.Operation.GET_MEMOIZED_IS_INITIALIZED - 1] = 6;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            ordinalMap[ProtoLiteMessage.Operation.SET_MEMOIZED_IS_INITIALIZED - 1] = 7;
        } catch (NoSuchFieldError ignore) {
        }
    }
}
