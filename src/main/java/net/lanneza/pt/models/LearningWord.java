/*
 * Holds a word with three integer values, importance, marked and starred, each with a getter and
 * setter, and writes them to a Parcel.
 */
package net.lanneza.pt.models;

import android.os.Parcel;
import android.os.Parcelable;

public class LearningWord implements Parcelable
{
    private String word;
    private int importance;
    private int marked;
    private int starred;
    
    
    public int getImportance() {
        return importance;
    }
    
    public int getMarked() {
        return marked;
    }
    
    public int getStarred() {
        return starred;
    }
    
    public String getWord() {
        return word;
    }
    
    public void setImportance(int importance) {
        this.importance = importance;
    }
    
    public void setMarked(int marked) {
        this.marked = marked;
    }
    
    public void setStarred(int starred) {
        this.starred = starred;
    }
    
    public void setWord(String word) {
        this.word = word;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(word);
        parcel.writeInt(starred);
        parcel.writeInt(marked);
        parcel.writeInt(importance);
    }
}
