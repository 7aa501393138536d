/*
 * Middle level of the Oxford tree: one lexical entry of an OxfordResult, with its language, Entrie
 * list, LexicalCategory, pronunciations and text. Only text has a setter, so the other fields come
 * solely from deserialization.
 */
package net.lanneza.pt.onlineDics.oxford.Models;

import java.util.List;

public class LexicalEntrie {

    private String language;
    private List<Entrie> entries;
    private LexicalCategory lexicalCategory;
    private List<Pronunciation> pronunciations;
    private String text;

    public List<Entrie> getEntries() {
        return entries;
    }

    public String getLanguage() {
        return language;
    }

    public LexicalCategory getLexicalCategory() {
        return lexicalCategory;
    }

    public List<Pronunciation> getPronunciations() {
        return pronunciations;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
