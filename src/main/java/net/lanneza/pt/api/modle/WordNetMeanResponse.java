/*
 * Holds a word, its definition and its US and UK phonetic strings. With no setters, the fields
 * stay null unless something fills them by reflection.
 */
package net.lanneza.pt.api.modle;

public class WordNetMeanResponse
{
    private String word;
    private String definition;
    private String us_phonetic;
    private String uk_phonetic;

    public WordNetMeanResponse() {
    }

    public String getDefinition() {
        return definition;
    }

    public String getUk_phonetic() {
        return uk_phonetic;
    }

    public String getUs_phonetic() {
        return us_phonetic;
    }

    public String getWord() {
        return word;
    }
}
