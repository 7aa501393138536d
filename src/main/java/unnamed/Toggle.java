/*
 * Single-query contract reporting whether something is currently active.
 */
package unnamed;

public interface Toggle
{
    boolean isActive();
}
