package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ImportanceLabelsTest {

    @Test
    public void importanceLevelsAreRomanNumerals() {
        // Level n is expected to give labels[n - 1].
        String[] labels = {"I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"};
        for (int level = 1; level <= 10; level++) {
            assertEquals(labels[level - 1], ImportanceLabels.toRoman(level));
        }
    }
}
