/*
 * Contract for state that carries a last time and reports whether it has expired.
 */
package unnamed;

public interface ExpiringState {

    long getLastTime();

    boolean isExpired();
}
