package net.lanneza.pt.onlineDics.oxford.Models;

/**
 * A sentence that shows a sense in use.
 */
public class Example {
}
