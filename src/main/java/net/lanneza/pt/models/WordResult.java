/*
 * Collects a word's meaning, US and UK phonetics, synonyms and saved flag, each with a getter and
 * setter. The string fields start as empty strings rather than null, so their getters return
 * non-null values unless a setter stores null. The saved flag starts false.
 */
package net.lanneza.pt.models;

public class WordResult
{
    private String  wordMean   = "";
    private String  usPhonetic = "";
    private String  ukPhonetic = "";
    private String  synonyms   = "";
    private boolean isWordSaved;
    
    public WordResult() {
    }
    
    public String getSynonyms() {
        return synonyms;
    }
    
    public String getUkPhonetic() {
        return ukPhonetic;
    }
    
    public String getUsPhonetic() {
        return usPhonetic;
    }
    
    public String getWordMean() {
        return wordMean;
    }
    
    public boolean isWordSaved() {
        return isWordSaved;
    }
    
    public void setSynonyms(String synonyms) {
        this.synonyms = synonyms;
    }
    
    public void setUkPhonetic(String ukPhonetic) {
        this.ukPhonetic = ukPhonetic;
    }
    
    public void setUsPhonetic(String usPhonetic) {
        this.usPhonetic = usPhonetic;
    }
    
    public void setWordMean(String wordMean) {
        this.wordMean = wordMean;
    }
    
    public void setWordSaved(boolean wordSaved) {
        isWordSaved = wordSaved;
    }
}
