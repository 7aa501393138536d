/*
 * Contract that reports two separate states: whether something is ready and whether it has failed.
 */
package unnamed;

public interface ReadinessCheck {

	boolean isReady();
	boolean hasError();

}
