package net.lanneza.pt;

/**
 * The language a searched text was found in: English, the other language, or neither.
 */
public enum WordState {
    /**
     * The constant order sets ordinal() and compareTo, so reordering changes both.
     */
    ENGLISH,
    OTHER,
    NOT_FOUND
}
