/*
 * Holds a favourite word and its date string, and can be passed between Android components as a
 * Parcelable. writeToParcel writes the word and then the date. The Parcel constructor that CREATOR
 * calls reads them back in that same order, so the two methods must change together.
 */
package net.lanneza.pt.models;

import android.os.Parcel;
import android.os.Parcelable;

public class FavouritesWord implements Parcelable
{
    /**
     * Rebuilds instances through the protected Parcel constructor. newArray returns an array of
     * the given size with every slot null.
     */
    public static final  Creator<FavouritesWord> CREATOR = new Creator<FavouritesWord>() {
        @Override
        public FavouritesWord createFromParcel(Parcel in) {
            return new FavouritesWord(in);
        }
        
        @Override
        public FavouritesWord[] newArray(int size) {
            return new FavouritesWord[size];
        }
    };
    private              String          word;
    private              String          date;
    
    public FavouritesWord(String word, String date) {
        this.word = word;
        this.date = date;
    }
    
    public String getDate() {
        return date;
    }
    
    public String getWord() {
        return word;
    }
    
    public void setDate(String date) {
        this.date = date;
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
        parcel.writeString(date);
    }
    
    protected FavouritesWord(Parcel in) {
        word = in.readString();
        date = in.readString();
    }
}
