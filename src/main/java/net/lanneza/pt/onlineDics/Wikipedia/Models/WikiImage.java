package net.lanneza.pt.onlineDics.Wikipedia.Models;

/**
 * An image of a page: its address and size in pixels.
 */
public class WikiImage {

    private String source;
    private int width, height;
}
