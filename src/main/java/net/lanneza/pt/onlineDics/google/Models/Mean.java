package net.lanneza.pt.onlineDics.google.Models;

import java.util.List;

import unnamed.JsonName;

/**
 * A part of speech that is absent from the data leaves its list null, not empty, so callers must
 * check each one.
 */
public class Mean {

    @JsonName("noun") private List<GoogleResult> nouns;
    @JsonName("verb") private List<GoogleResult> verbs;
    @JsonName("adjective") private List<GoogleResult> adjectives;
    @JsonName("exclamation") private List<GoogleResult> exclamations;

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
