package moving;

import java.util.Vector;
import java.util.function.Consumer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

import static org.junit.Assert.assertTrue;

/**
 * Starts the MIDlet once per JVM, headless, and drives it as the phone would: keys and taps on
 * the canvas shown, and the race's own timer task run one tick at a time.
 */
final class Game {
	/**
	 * Colours are written as 0xRRGGBB, the form that pixel returns.
	 */
	static final int HELP = 0x1e286e, READY = 0x1eaa1e, PAUSE = 0xe6821e, OVER = 0xc81414;
	static final int BLAST = 0xff8c00, ARROW = 0xfadc00, JUMP = 0x00c8dc, WHITE = 0xffffff;
	static final int YELLOW = 0xf6ea2e;
	static Midlet midlet;
	static AdBanner menu;
	static Displayable shownAtStart;
	static RacingCanvas race;
	static GameTimerTask clock;
	/** What the phone was asked to open, in order. */
	static final Vector links = new Vector();

	/**
	 * One MIDlet per JVM: later calls return at once, and all tests share its state.
	 */
	static synchronized void start() throws Exception {
		if (midlet != null) {
			return;
		}
		// Every emulator message text is kept; requests to open a link show up among them.
		Message.addListener((level, title, text, throwable) -> links.addElement(text));
		// A 320 x 240 device, so the canvas matches ScreenConfig.
		Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "320", "240", "moving.Midlet"});
		midlet = (Midlet) MIDletBridge.getCurrentMIDlet();
		// Polls until the MIDlet has shown its first screen.
		while ((shownAtStart = Display.getDisplay(midlet).getCurrent()) == null) {
			Thread.sleep(10);
		}
		menu = (AdBanner) shownAtStart;
	}

	static void waitShown(Displayable d) throws Exception {
		// Waits up to 2 s.
		for (int i = 0; i < 200 && !d.isShown(); i++) {
			Thread.sleep(10);
		}
		assertTrue(d.isShown());
	}

	static void showMenu() throws Exception {
		start();
		midlet.StartMenuScreen();
		waitShown(menu);
	}

	/** Start Game from the menu; the race then runs on this test's ticks, not on its timer. */
	static void newRound() throws Exception {
		newRound(() -> {
			menu.selectedItem = 0;
			menu.keyPressed(-5);
		});
	}

	static void newRound(Runnable startGame) throws Exception {
		showMenu();
		startGame.run();
		// The race canvas is looked up once. Its own timer is then stopped so that only tick
		// drives it.
		if (race == null) {
			while (!(Display.getDisplay(midlet).getCurrent() instanceof RacingCanvas)) {
				Thread.sleep(10);
			}
			race = (RacingCanvas) Display.getDisplay(midlet).getCurrent();
			race.stopTimer();
			Thread.sleep(50);
		}
		waitShown(race);
		// A fresh task per round that is never scheduled; tick calls run directly.
		clock = new GameTimerTask(race);
	}

	/** A new round past its help picture and its ready phase. */
	static void racing() throws Exception {
		newRound();
		key(-5);
		tick(200);
	}

	/** Puts the obstacle under the car and lets the race run into it. */
	static void crash() {
		// Puts the obstacle at x 40, over the car drawn at x 32.
		race.obstacles.positionX = 40;
		race.obstacles.offset = 0;
		tick(5);
		assertTrue(RacingCanvas.gameOver);
	}

	static void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			clock.run();
		}
	}

	static void key(int keyCode) {
		race.keyPressed(keyCode);
		race.serviceRepaints();
	}

	static Image shot(Consumer<Graphics> painter) {
		Image image = Image.createImage(320, 240);
		painter.accept(image.getGraphics());
		return image;
	}

	static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		// Drops alpha so the value compares with the colour constants.
		return rgb[0] & 0xffffff;
	}

	/** True when the row band [top, top + height) holds white, antialiased text. */
	static boolean textIn(Image image, int top, int height) {
		for (int y = top; y < top + height; y++) {
			for (int x = 0; x < 280; x++) {
				// Reads only the blue channel and skips x from 280 on.
				if ((pixel(image, x, y) & 0xff) > 0x80) {
					return true;
				}
			}
		}
		return false;
	}

	/** Runs the action and waits until the phone is asked to open url. */
	static void assertOpens(String url, Runnable action) throws Exception {
		// Clears earlier requests so they cannot satisfy this check.
		links.removeAllElements();
		action.run();
		for (int i = 0; i < 200 && !String.valueOf(links).contains(url); i++) {
			Thread.sleep(10);
		}
		// A Vector prints as [a, b], so this asserts that the last request ends with url.
		assertTrue(links + " lacks " + url, String.valueOf(links).endsWith(url + "]"));
	}
}
