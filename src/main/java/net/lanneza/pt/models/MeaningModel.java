/*
 * Collects what is known about one looked-up word: its main meaning, a list of English meanings,
 * OtherMeanList groups of further meanings, UK and US phonetics, and whether the word is saved. It
 * is a mutable holder. The setters store the given list references as they are, so later changes
 * to those lists show through the getters.
 */
package net.lanneza.pt.models;

import java.util.List;

public class MeaningModel
{
    private List<String>        englishMeanList;
    private String              mean;
    private List<OtherMeanList> otherMeanList;
    private String              ukPhonetic;
    private String              usPhonetic;
    private String              word;
    /**
     * Starts false until setWordSaved is called.
     */
    private boolean             isWordSaved;
    
    public MeaningModel() {
    }
    
    public List<String> getEnglishMeanList() {
        return englishMeanList;
    }
    
    public String getMean() {
        return mean;
    }
    
    public List<OtherMeanList> getOtherMeanList() {
        return otherMeanList;
    }
    
    public String getUkPhonetic() {
        return ukPhonetic;
    }
    
    public String getUsPhonetic() {
        return usPhonetic;
    }
    
    public String getWord() {
        return word;
    }
    
    public boolean isWordSaved() {
        return isWordSaved;
    }
    
    public void setEnglishMeanList(List<String> englishMeanList) {
        this.englishMeanList = englishMeanList;
    }
    
    public void setMean(String mean) {
        this.mean = mean;
    }
    
    public void setOtherMeanList(List<OtherMeanList> otherMeanList) {
        this.otherMeanList = otherMeanList;
    }
    
    public void setUkPhonetic(String ukPhonetic) {
        this.ukPhonetic = ukPhonetic;
    }
    
    public void setUsPhonetic(String usPhonetic) {
        this.usPhonetic = usPhonetic;
    }
    
    public void setWord(String word) {
        this.word = word;
    }
    
    public void setWordSaved(boolean wordSaved) {
        isWordSaved = wordSaved;
    }
}
