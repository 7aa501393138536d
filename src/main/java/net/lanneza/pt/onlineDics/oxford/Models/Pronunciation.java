package net.lanneza.pt.onlineDics.oxford.Models;

/**
 * How the word sounds.
 */
public class Pronunciation {
}
