/*
 * Gson model of a dictionary lookup: word and phonetic map by field name, while the JSON meaning
 * object is read into a Mean.
 */
package net.lanneza.pt.onlineDics.google.Models;

import com.google.gson.annotations.SerializedName;

public class GoogleResponse {

    private String word, phonetic;
    @SerializedName("meaning") private Mean mean;

    public Mean getMean() {
        return mean;
    }

    public String getPhonetic() {
        return phonetic;
    }

    public String getWord() {
        return word;
    }
}
