/*
 * Carries a translation result, the input text and its translated text, through read-only getters.
 */
package net.lanneza.pt.api.modle;

public class TranslateResponse
{
    private String input;
    private String translatedText;

    public TranslateResponse() {
    }

    public String getInput() {
        return input;
    }

    public String getTranslatedText() {
        return translatedText;
    }
}
