/*
 * Groups OtherMean entries under a type string, and MeaningModel keeps a list of these groups. The
 * setter keeps the list reference it is given, and the list stays null until it is set.
 */
package net.lanneza.pt.models;

import java.util.List;

public class OtherMeanList
{
    private List<OtherMean> otherEnglishWordList;
    private String          type;
    
    public OtherMeanList() {
    }
    
    public List<OtherMean> getOtherEnglishWordList() {
        return otherEnglishWordList;
    }
    
    public String getType() {
        return type;
    }
    
    public void setOtherEnglishWordList(List<OtherMean> otherEnglishWordList) {
        this.otherEnglishWordList = otherEnglishWordList;
    }
    
    public void setType(String type) {
        this.type = type;
    }
}
