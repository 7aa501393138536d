/*
 * One entry inside a LexicalEntrie of the Oxford model tree, holding etymology strings,
 * grammatical features, a homograph number and a list of Sense objects. Fields map by name, and
 * homographNumber stays 0 when absent. The setters store the given lists by reference, so later
 * changes to a passed list show through the getters.
 */
package net.lanneza.pt.onlineDics.oxford.Models;

import java.util.List;

public class Entrie {

    private List<String> etymologies;
    private List<GrammaticalFeature> grammaticalFeatures;
    private int homographNumber;
    private List<Sense> senses;

    public List<String> getEtymologies() {
        return etymologies;
    }

    public List<GrammaticalFeature> getGrammaticalFeatures() {
        return grammaticalFeatures;
    }

    public int getHomographNumber() {
        return homographNumber;
    }

    public List<Sense> getSenses() {
        return senses;
    }

    public void setEtymologies(List<String> etymologies) {
        this.etymologies = etymologies;
    }

    public void setGrammaticalFeatures(List<GrammaticalFeature> grammaticalFeatures) {
        this.grammaticalFeatures = grammaticalFeatures;
    }

    public void setHomographNumber(int homographNumber) {
        this.homographNumber = homographNumber;
    }

    public void setSenses(List<Sense> senses) {
        this.senses = senses;
    }
}
