/*
 * Turns a positive int into a Roman numeral by greedy lookup in a table of symbol values that
 * includes the subtractive pairs.
 */
package unnamed;

import java.util.TreeMap;

public class ImportanceLabels {

    private static final TreeMap<Integer, String> ROMAN_VALUES = new TreeMap();

    static {
        ROMAN_VALUES.put(1000, "M");
        ROMAN_VALUES.put(900, "CM");
        ROMAN_VALUES.put(500, "D");
        ROMAN_VALUES.put(400, "CD");
        ROMAN_VALUES.put(100, "C");
        ROMAN_VALUES.put(90, "XC");
        ROMAN_VALUES.put(50, "L");
        ROMAN_VALUES.put(40, "XL");
        ROMAN_VALUES.put(10, "X");
        ROMAN_VALUES.put(9, "IX");
        ROMAN_VALUES.put(5, "V");
        ROMAN_VALUES.put(4, "IV");
        ROMAN_VALUES.put(1, "I");
    }

    /**
     * Takes the largest table value not above number and recurses on the rest, e.g. 14 gives "X"
     * plus toRoman(4), which is "IV", for "XIV"; number must be at least 1, since floorKey returns
     * null below that.
     */
    public static final String toRoman(int number) {
        int floor =  ROMAN_VALUES.floorKey(number);
        if ( number == floor ) {
            return ROMAN_VALUES.get(number);
        }
        return ROMAN_VALUES.get(floor) + toRoman(number-floor);
    }
}
