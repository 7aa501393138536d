/*
 * Checked exception that LineScaleIndicator throws when asked for fewer than three or more than
 * five bars.
 */
package unnamed;

public class InvalidBarCountException extends Exception {
}
