/*
 * Holds a searched word and its meaning, implementing WordItem's getWord and getMean, and travels
 * as a Parcelable. writeToParcel writes the word and then the meaning. The Parcel constructor that
 * CREATOR calls reads them in that same order.
 */
package net.lanneza.pt.models;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.WordItem;

public class SearchedWord implements WordItem
{
    public static final Parcelable.Creator<SearchedWord> CREATOR = new Parcelable.Creator<SearchedWord>() {
        @Override
        public SearchedWord createFromParcel(Parcel in) {
            return new SearchedWord(in);
        }
        
        @Override
        public SearchedWord[] newArray(int size) {
            return new SearchedWord[size];
        }
    };
    private String word;
    private String mean;
    
    /**
     * Leaves mean null until setMean is called.
     */
    public SearchedWord(String word) {
        this.word = word;
    }
    
    @Override
    public String getMean() {
        return mean;
    }
    
    @Override
    public String getWord() {
        return word;
    }
    
    public void setMean(String mean) {
        this.mean = mean;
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
        parcel.writeString(mean);
    }
    
    public SearchedWord(String word, String mean) {
        this.word = word;
        this.mean = mean;
    }
    
    /**
     * Public, unlike FavouritesWord's Parcel constructor. Its reads must stay in the order that
     * writeToParcel writes.
     */
    public SearchedWord(Parcel in) {
        word = in.readString();
        mean = in.readString();
    }
}
