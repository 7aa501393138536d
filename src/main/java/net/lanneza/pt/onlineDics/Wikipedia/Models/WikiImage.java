package net.lanneza.pt.onlineDics.Wikipedia.Models;

/**
 * An image of a page.
 */
public class WikiImage {
}
