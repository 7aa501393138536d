package unnamed;

/**
 * The app's language pair: English and the other language, with their codes, names and writing
 * direction. The search bar, the floating window and the result page read it.
 */
public class LanguageSettings {

    /**
     * One shared instance, read as LanguageSettings.instance.
     */
    public static final LanguageSettings instance = new LanguageSettings();

    public String englishCode() {
        return "en";
    }

    public String otherCode() {
        // "el" is the ISO 639-1 code for Greek.
        return "el";
    }

    public String defaultSourceCode() {
        return englishCode();
    }

    public String defaultDestCode() {
        return otherCode();
    }

    public String englishLanguageName() {
        return "English";
    }

    public String otherLanguageName() {
        return "Greek";
    }

    /**
     * The two scripts differ, so the direction follows the typed word and is not chosen by hand.
     */
    public boolean isDirectionSelectable() {
        return false;
    }

    /**
     * Fixed at true, so isRightToLeft is always false.
     */
    public boolean isLeftToRight() {
        return true;
    }

    public boolean isRightToLeft() {
        return !isLeftToRight();
    }
}
