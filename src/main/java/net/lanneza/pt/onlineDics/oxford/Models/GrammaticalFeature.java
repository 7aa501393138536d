package net.lanneza.pt.onlineDics.oxford.Models;

/**
 * A grammatical feature of an entry, such as a countable noun.
 */
public class GrammaticalFeature {
}
