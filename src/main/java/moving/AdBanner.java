/*
 * Paints the menu canvas, which is a dark fill with the two bar images over it and then either a
 * centred four-entry list or one of three sub-screens, as the static activeScreen says. Keys and
 * taps go to the active sub-screen's handler. On the main screen they move the selection or open
 * an entry, and every event ends with a repaint. Opening entry 0 asks the midlet to start the
 * race, while any other entry stores its own index in activeScreen.
 */
package moving;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The menu canvas: the top and bottom bars, and under them the main menu or one of the How To,
 * About and Disclaimer screens, as activeScreen says.
 */
public final class AdBanner extends Canvas {
	/**
	 * Each value equals the index of its menuItems entry, because open stores that index straight
	 * into activeScreen.
	 */
	public static final int mainScreen = 0;
	static final int helpScreen = 1;
	static final int aboutScreen = 2;
	static final int disclaimerScreen = 3;
	/**
	 * Static, so Midlet.StartMenuScreen can set it back to mainScreen before showing the menu.
	 */
	public static int activeScreen = mainScreen;

	/** The bars are pushed out by this much, as RacingCanvas.adOffset shifts its ad bands. */
	public static int barOffset = ScreenConfig.height <= 320 ? 15 : 0;
	public static Image topBar;
	public static Image bottomBar;
	public static Image placeholderImage;
	// Filled by RacingCanvas's AdListener methods.
	public static Image topAdImage;
	public static Image bottomAdImage;
	public static String topAdUrl;
	public static String bottomAdUrl;
	public static String moreAppsUrl = "http://www.gamestudio.example/apps";
	public static String storeUrl = "http://store.gamestudio.example/racing";

	Midlet midlet;
	private AboutScreen about;
	private HowToScreen howTo;
	private DisclaimerScreen disclaimer;
	private String[] menuItems = {"Start Game", "How To Play", "About", "Disclaimer"};
	int selectedItem = 0;
	private Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

	public AdBanner(Midlet midlet) {
		this.setFullScreenMode(true);
		this.midlet = midlet;
		try {
			// Each image is scaled to the canvas width at construction and to 50 px high.
			topBar = ImageScaler.scale(Image.createImage("/res/item/menu/topBar.png"), getWidth(), 50);
			bottomBar = ImageScaler.scale(Image.createImage("/res/item/menu/bottomBar.png"), getWidth(), 50);
			placeholderImage = ImageScaler.scale(Image.createImage("/res/item/menu/adPlaceholder.png"), getWidth(), 50);
		} catch (IOException e) {
			e.printStackTrace();
		}
		about = new AboutScreen(this);
		howTo = new HowToScreen(this);
		disclaimer = new DisclaimerScreen(this);
	}

	protected final void paint(Graphics g) {
		int width = getWidth();
		int height = getHeight();
		g.setColor(25, 25, 25);
		g.fillRect(0, 0, width, height);
		g.drawImage(topBar, 0, -barOffset, Graphics.TOP | Graphics.LEFT);
		// Anchored by its bottom edge. On a 240 px canvas it spans 205 to 255, so 15 of its 50 px
		// fall off-screen, like the top bar's above.
		g.drawImage(bottomBar, 0, height + barOffset, Graphics.BOTTOM | Graphics.LEFT);
		if (activeScreen == aboutScreen) {
			about.drawAbout(g);
		} else if (activeScreen == helpScreen) {
			howTo.drawHelp(g);
		} else if (activeScreen == disclaimerScreen) {
			disclaimer.drawDisclaimer(g);
		} else {
			g.setFont(font);
			for (int i = 0; i < menuItems.length; i++) {
				int y = menuTop() + i * itemHeight();
				if (i == selectedItem) {
					g.setColor(246, 234, 46);
					// The box covers the middle half of the width and stops 2 px short of the next
					// row.
					g.fillRect(width / 4, y, width / 2, itemHeight() - 2);
					g.setColor(25, 25, 25);
				} else {
					g.setColor(255, 255, 255);
				}
				g.drawString(menuItems[i], width / 2, y + 4, Graphics.TOP | Graphics.HCENTER);
			}
		}
	}

	int itemHeight() {
		// Adds 4 px of padding above and below the text.
		return font.getHeight() + 8;
	}

	int menuTop() {
		// Centres the list. With a 16 px font each row is 24 px and the list is 96 px, so on a 240
		// px canvas it starts at 72.
		return (getHeight() - menuItems.length * itemHeight()) / 2;
	}

	/** Opens a main menu entry: Start Game runs the race, the others show their screens. */
	private void open(int item) {
		if (item == 0) {
			midlet.StartGameScreen();
		} else {
			activeScreen = item;
		}
	}

	protected final void keyPressed(int keyCode) {
		if (activeScreen == aboutScreen) {
			about.handleCommand(keyCode);
		} else if (activeScreen == helpScreen) {
			howTo.handleCommand(keyCode);
		} else if (activeScreen == disclaimerScreen) {
			disclaimer.handleCommand(keyCode);
		} else if (keyCode == -1) {
			// Adding the length first keeps the left operand non-negative, so 0 wraps to 3 instead
			// of becoming -1.
			selectedItem = (selectedItem + menuItems.length - 1) % menuItems.length;
		} else if (keyCode == -2) {
			selectedItem = (selectedItem + 1) % menuItems.length;
		} else if (keyCode == -5) {
			open(selectedItem);
		}
		repaint();
	}

	protected final void pointerPressed(int x, int y) {
		if (activeScreen == aboutScreen) {
			about.handlePointer(x, y);
		} else if (activeScreen == helpScreen) {
			howTo.handlePointer(x, y);
		} else if (activeScreen == disclaimerScreen) {
			disclaimer.handlePointer(x, y);
		} else if (y >= menuTop() && y < menuTop() + menuItems.length * itemHeight()) {
			// Works out the row from the tap's offset: with the list at 72 and 24 px rows, y = 100
			// gives 1. One tap both selects and opens.
			selectedItem = (y - menuTop()) / itemHeight();
			open(selectedItem);
		}
		repaint();
	}
}
