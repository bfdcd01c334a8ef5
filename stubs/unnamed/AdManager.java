/*
 * Stand-in for the ad service SDK's client (the SDK and its ad server cannot be had here).
 * It serves no real ads: each request is answered at once with a blank image of the requested
 * size linking to the ads URL, or with an error when the size is not positive.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class AdManager {
	private static final int ERROR_BAD_SIZE = 1;

	private int width;
	private int height;
	private AdListener listener;
	private String adsUrl;

	public AdManager(MIDlet midlet, String adId, int width, int height, AdListener listener,
			String adsUrl, String testMode) {
		this.width = width;
		this.height = height;
		this.listener = listener;
		this.adsUrl = adsUrl;
	}

	public void startAdRequest() {
		if (width <= 0 || height <= 0) {
			listener.adsReceivedError(ERROR_BAD_SIZE);
			return;
		}
		Vector ad = new Vector();
		ad.addElement(Image.createImage(width, height));
		ad.addElement(adsUrl);
		listener.adsReceived(ad);
	}
}
