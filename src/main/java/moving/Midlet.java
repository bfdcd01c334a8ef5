package moving;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.AdManager;

/** Starts the game: makes the menu and the race canvas and shows the menu. */
public final class Midlet extends MIDlet {
	private AdBanner menu;
	private RacingCanvas race;
	/** The race timer exists once a race has been started. */
	private boolean raceStarted = false;

	protected final void startApp() {
		// startApp can run again after a pause. The menu, the race and the ad request are made
		// only the first time.
		if (menu == null) {
			menu = new AdBanner(this);
			// The race must exist before the ad request, which takes it as its listener.
			race = new RacingCanvas(this);
			// The banner bands of the race: one ad, screen wide and 50 px high.
			new AdManager(this, ScreenConfig.adId, ScreenConfig.width, 50, race,
					ScreenConfig.adsUrl, "false").startAdRequest();
		}
		StartMenuScreen();
	}

	protected final void pauseApp() {
	}

	protected final void destroyApp(boolean unconditional) {
		if (raceStarted) {
			race.stopTimer();
		}
	}

	/** Shows the menu's main screen. */
	public final void StartMenuScreen() {
		// Reset so the menu opens on its list, not on the screen last shown.
		AdBanner.activeScreen = AdBanner.mainScreen;
		Display.getDisplay(this).setCurrent(menu);
	}

	/** Shows the race canvas and starts a round. */
	final void StartGameScreen() {
		Display.getDisplay(this).setCurrent(race);
		race.startGame();
		raceStarted = true;
	}
}
