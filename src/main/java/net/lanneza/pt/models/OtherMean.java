/*
 * Pairs a meaning string with one more string. Despite its name, englishMeanList holds a single
 * String here, not a list.
 */
package net.lanneza.pt.models;

public class OtherMean
{
    private String mean;
    private String englishMeanList;
    
    public OtherMean() {
    }
    
    public String getEnglishMeanList() {
        return englishMeanList;
    }
    
    public String getMean() {
        return mean;
    }
    
    public void setEnglishMeanList(String englishMeanList) {
        this.englishMeanList = englishMeanList;
    }
    
    public void setMean(String mean) {
        this.mean = mean;
    }
}
