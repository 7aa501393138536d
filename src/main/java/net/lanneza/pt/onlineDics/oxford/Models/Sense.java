/*
 * Lowest level of the Oxford tree, reached through Entrie.getSenses: full definitions, Example
 * items and short definitions. short_definitions keeps the underscore because the field name is
 * itself the JSON key, with no SerializedName override, so renaming it would stop it from being
 * filled.
 */
package net.lanneza.pt.onlineDics.oxford.Models;

import java.util.List;

public class Sense {

    private List<String> definitions;
    private List<Example> examples;
    private List<String> short_definitions;

    public List<String> getDefinitions() {
        return definitions;
    }

    public List<Example> getExamples() {
        return examples;
    }

    public List<String> getShort_definitions() {
        return short_definitions;
    }

    public void setDefinitions(List<String> definitions) {
        this.definitions = definitions;
    }

    public void setExamples(List<Example> examples) {
        this.examples = examples;
    }

    public void setShort_definitions(List<String> short_definitions) {
        this.short_definitions = short_definitions;
    }
}
