package net.lanneza.pt.onlineDics.oxford.Models;

/**
 * Who answered the lookup and with which operation.
 */
public class MetaData {
}
