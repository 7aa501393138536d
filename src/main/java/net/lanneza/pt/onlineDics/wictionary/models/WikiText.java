/*
 * Reads the JSON property literally named *, which cannot be a Java identifier, into text.
 */
package net.lanneza.pt.onlineDics.wictionary.models;

import com.google.gson.annotations.SerializedName;

public class WikiText {
    @SerializedName("*") private String text;

    public String getText() {
        return text;
    }
}
