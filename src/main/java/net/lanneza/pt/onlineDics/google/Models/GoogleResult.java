package net.lanneza.pt.onlineDics.google.Models;

import java.util.List;

/**
 * One definition of a part of speech, with an example and synonyms that may be null.
 */
public class GoogleResult {

    private String definition, example;
    private List<String> synonyms;
}
