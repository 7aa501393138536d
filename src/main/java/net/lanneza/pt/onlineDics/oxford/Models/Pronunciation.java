package net.lanneza.pt.onlineDics.oxford.Models;

import java.util.List;

/**
 * A spelling of how the word sounds, the dialects it belongs to and an optional audio address.
 */
public class Pronunciation {

    private String audioFile, phoneticNotation, phoneticSpelling;
    private List<String> dialects;
}
