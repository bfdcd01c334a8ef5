/*
 * Fetches a full-screen ad through AdManager and shows it centred, with a click button straddling
 * its bottom edge on the right and a close button straddling its top edge on the left. The
 * constructor starts a RequestAdTask thread, and initAssets sets the screen size that requestAd
 * passes to AdManager and loads the icons that draw and handlePointer read. adsReceived fills a
 * one-slot pending buffer and moves it into the static adImage when that is empty; GameTimerTask
 * checks adImage to choose the ad state. Clicking opens adUrl, and closing goes to the score state
 * and clears adImage.
 */
package moving;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdListener;
import unnamed.AdManager;

public final class FullScreenAd implements AdListener {
	private AdManager adLoader;
	/**
	 * The ad currently shown, read by GameTimerTask; null means no ad is ready, and clearing it
	 * lets a later fetch be promoted.
	 */
	public static Image adImage = null;
	/**
	 * Second slot that holds a fetched ad and its URL until adImage is free.
	 */
	private static Image pendingImage = null;
	private static Image clickIcon;
	private static Image closeIcon;
	private static Image clickIconPressed;
	private static Image closeIconPressed;
	private String pendingAdUrl = "";
	private String adUrl = "";
	private Midlet midlet;
	/**
	 * 1 selects the click button and 2 selects the close button; draw and the fire key both branch
	 * on it.
	 */
	private int selectedButton = 1;
	private int screenWidth;
	private int screenHeight;
	private boolean enabled = true;

	/** Anchor that centers an image on its point. */
	private static int defaultAnchor = Graphics.VCENTER | Graphics.HCENTER;

	/* ================= Construction ================= */

	public FullScreenAd(Midlet midlet) {
		this.midlet = midlet;
		 new Thread(new RequestAdTask(this)).start();
	}

	/** Requests an ad image from the AdManager unless both images are already loaded. */
	public final void requestAd() {
		// A new AdManager is built only when at least one of the two image slots is empty.
		if ((adImage != null) && (pendingImage != null)) {
			return;
		}

		adLoader = new AdManager(midlet, ScreenConfig.adId, screenWidth,
				screenHeight, this, ScreenConfig.adsUrl, "false");
		adLoader.startAdRequest();
		System.out.println("IN GETAD");
	}

	/** Stores the screen size and loads the button icons. */
	public final void initAssets(int screenHeight, int screenWidth) {
		this.screenHeight = screenHeight;
		this.screenWidth = screenWidth;
		try {
			// Each icon is scaled to 50x50; if one load throws, the icons after it are not loaded.
			clickIcon = ImageScaler.scale(Image
					.createImage("/res/FullAdIcon/click.png"), 50, 50);
			closeIcon = ImageScaler.scale(Image
					.createImage("/res/FullAdIcon/close.png"), 50, 50);
			clickIconPressed = ImageScaler.scale(Image
					.createImage("/res/FullAdIcon/click1.png"), 50, 50);
			closeIconPressed = ImageScaler.scale(Image
					.createImage("/res/FullAdIcon/close1.png"), 50, 50);

		} catch (Exception e) {
			System.out.println("Full Screen Ad Image Load Error");

		}
	}

	/* ================= Drawing ================= */

	/** Draws ad image and click/close buttons. */
	public final void draw(Graphics g) {
		System.out.println("IN AD DRAW");
		g.drawImage(adImage, screenWidth / 2, screenHeight / 2,
				Graphics.HCENTER | Graphics.VCENTER);
		if (selectedButton == 1) {
			// Worked geometry with screen height 320, ad height 200 and icon 50: the ad spans
			// 60..260, the click icon's top is (320+200-50)/2 = 235 so it spans 235..285, and the
			// close icon's bottom is (320-200+50)/2 = 85 so it spans 35..85.
			g.drawImage(clickIcon, screenWidth, (screenHeight + adImage
					.getHeight()
					- clickIcon.getHeight()) / 2, Graphics.RIGHT
					| Graphics.TOP);
			g.drawImage(closeIconPressed, 0, (screenHeight - adImage.getHeight()
					+ clickIcon.getHeight()) / 2, Graphics.LEFT
					| Graphics.BOTTOM);
		} else {
			g.drawImage(clickIconPressed, screenWidth, (screenHeight + adImage
					.getHeight()
					- clickIcon.getHeight()) / 2, Graphics.RIGHT
					| Graphics.TOP);
			g.drawImage(closeIcon, 0, (screenHeight - adImage.getHeight()
					+ clickIcon.getHeight()) / 2, Graphics.LEFT
					| Graphics.BOTTOM);
		}
	}

	/* ================= Input Handling ================= */

	/** Handles key input while ad is active. */
	protected final void handleKey(int keyCode) {
		if (enabled) {
			if (RacingCanvas.gameState == RacingCanvas.STATE_AD) {
				switch (keyCode) {
				case -5: { // fire
					if (selectedButton == 1) {
						openAdUrl();

					} else {
						RacingCanvas.enterScoreState();
						adImage = null;
					}
				}
					break;
				// Down and up both just toggle between the two buttons.
				case -2: { // down
					if (selectedButton == 1) {
						selectedButton = 2;

					} else {
						selectedButton = 1;
					}
				}
					break;
				case -1: { // up
					if (selectedButton == 1) {
						selectedButton = 2;

					} else {
						selectedButton = 1;
					}
				}
					break;
				case -6: { // left soft key
					System.out.println("Key Working");
				}
					break;
				case -7: // right soft key
					break;
				}
			} else {
				((RacingCanvas) null).keyPressed(keyCode);
			}
		}
	}

	/** Handles pointer input and maps taps to buttons. */
	public final void handlePointer(int x, int y) {

		// With the numbers above, the click area is the rightmost icon width and y strictly
		// between 235 and 285. The close test below is not an else, so both are checked on each
		// tap.
		if (x < screenWidth && x > (screenWidth - clickIcon.getWidth())) {
			if ((y > ((screenHeight + adImage.getHeight() - clickIcon
					.getHeight()) / 2))
					&& (y < ((screenHeight + adImage.getHeight() + clickIcon
							.getHeight()) / 2))) {
				openAdUrl();
			}
		}
		// Close area: x inside the icon width, and y strictly between (320-200-50)/2 = 35 and
		// 60+50 = 110 for the same example.
		if (x < closeIconPressed.getWidth() && x > 0) {
			if (y > ((screenHeight - adImage.getHeight() - clickIcon
					.getHeight()) / 2)
					&& y < (((screenHeight - adImage.getHeight()) / 2) + clickIcon
							.getHeight())) {
				RacingCanvas.enterScoreState();
				adImage = null;
			}
		}
	}

	/* ================= URL Handling ================= */

	/** Opens ad click URL in platform browser. */
	private void openAdUrl() {
		try {
			// The score state is entered before the browser request, so the game leaves the ad
			// screen even if the request throws.
			RacingCanvas.enterScoreState();
			midlet.platformRequest(adUrl);
		} catch (ConnectionNotFoundException t) {
			t.printStackTrace();
		}
	}

	/* ================= AdListener ================= */

	/** Handles successful ad fetch callback. */
	@Override
	public final void adsReceived(Vector responds) {
		// Element 0 of the response is the image and element 1 its click URL. A response that
		// arrives while the pending slot is full is dropped. In a first callback with adImage
		// empty, the ad is stored and promoted at once, leaving the pending slot empty again.
		if (pendingImage == null) {
			pendingImage = (Image) responds.elementAt(0);
			pendingAdUrl = (String) responds.elementAt(1);
		}
		if ((pendingImage != null) && (adImage == null)) {
			adImage = pendingImage;
			adUrl = pendingAdUrl;
			pendingImage = null;
			pendingAdUrl = "";
		}
		System.out.println("addImg :" + adImage);
		System.out.println("addImg1 :" + pendingImage);
	}

	/** Handles ad fetch error callback. */
	@Override
	public final void adsReceivedError(int errorId) {
	}
}
