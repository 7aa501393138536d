package net.lanneza.pt.onlineDics.wictionary.models;

import unnamed.JsonName;

public class WikiText {
    /**
     * This field is filled from the key "*".
     */
    @JsonName("*") private String text;

    public String getText() {
        return text;
    }
}
