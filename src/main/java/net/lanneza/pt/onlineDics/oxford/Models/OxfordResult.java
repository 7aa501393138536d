/*
 * One looked-up word and its LexicalEntrie list, linking OxfordResponse.results to the
 * per-category entries below. Fields map by name, and the setters overwrite them.
 */
package net.lanneza.pt.onlineDics.oxford.Models;

import java.util.List;

public class OxfordResult {

    private String word;
    private List<LexicalEntrie> lexicalEntries;

    public List<LexicalEntrie> getLexicalEntries() {
        return lexicalEntries;
    }

    public String getWord() {
        return word;
    }

    public void setLexicalEntries(List<LexicalEntrie> lexicalEntries) {
        this.lexicalEntries = lexicalEntries;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
