/*
 * Holds a lexical category's id and display text, both null when absent.
 */
package net.lanneza.pt.onlineDics.oxford.Models;

public class LexicalCategory {

    private String id, text;

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
