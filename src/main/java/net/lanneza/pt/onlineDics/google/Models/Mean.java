/*
 * Groups GoogleResult lists by part of speech, each taken from the JSON key noun, verb, adjective
 * or exclamation. A part of speech absent from the reply leaves its getter null, so callers must
 * check each list before iterating.
 */
package net.lanneza.pt.onlineDics.google.Models;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Mean {

    @SerializedName("noun") private List<GoogleResult> nouns;
    @SerializedName("verb") private List<GoogleResult> verbs;
    @SerializedName("adjective") private List<GoogleResult> adjectives;
    @SerializedName("exclamation") private List<GoogleResult> exclamations;

    public List<GoogleResult> getAdjectives() {
        return adjectives;
    }

    public List<GoogleResult> getExclamations() {
        return exclamations;
    }

    public List<GoogleResult> getNouns() {
        return nouns;
    }

    public List<GoogleResult> getVerbs() {
        return verbs;
    }
}
