/*
 * Stand-in for the ad service SDK's callback interface (the SDK cannot be had here).
 * Only the members that the game calls.
 */
package unnamed;

import java.util.Vector;

public interface AdListener {
	/** Element 0 is the ad Image, element 1 its link. */
	void adsReceived(Vector ad);

	void adsReceivedError(int errorCode);
}
