package net.arlib.floatingsearchview;

import java.util.Locale;

/**
 * Stand-in for the search bar fork's language item: one side of the source/destination pair,
 * shown by the English name of its code. The second string names the side's base language; with
 * no language picker in the stand-in, the side keeps the first.
 */
public class LanguageItem {

    final String code;

    public LanguageItem(String code, String baseCode) {
        this.code = code;
    }

    String name() {
        String name = Locale.forLanguageTag(code).getDisplayLanguage(Locale.ENGLISH);
        return name.isEmpty() ? code : name;
    }
}
