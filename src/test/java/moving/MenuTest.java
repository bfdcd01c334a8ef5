/*
 * Checks the menu canvas in the shared headless game: the first screen shown, selection wrapping,
 * opening each entry by key and by tap, each sub-screen's links and the ways back, and
 * HowToScreen.wrapText. The menu, its selection and activeScreen are shared by every test, so each
 * test sets the state it relies on.
 */
package moving;

import static moving.Game.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class MenuTest {
	/**
	 * Its height is the row pitch that textLines scans, and its widths size the wrapText cases.
	 */
	private static final Font SMALL = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	@Before
	public void menuShown() throws Exception {
		showMenu();
	}

	/** A key, then the repaint it asks for, so no paint of the phone's runs beside the test's. */
	private static void press(int keyCode) {
		menu.keyPressed(keyCode);
		menu.serviceRepaints();
	}

	private static void tap(int x, int y) {
		menu.pointerPressed(x, y);
		menu.serviceRepaints();
	}

	private static int entryY(int entry) {
		// Returns a point 2 px into the entry's row, inside its highlight box, which begins at the
		// row top.
		return menu.menuTop() + entry * menu.itemHeight() + 2;
	}

	@Test
	public void theMidletStartsOnItsMenu() {
		assertSame(menu, shownAtStart);
		Image shot = shot(menu::paint);
		// x 82 lies just inside the box's left edge, which is at a quarter of the 320 px width,
		// 80.
		assertEquals(YELLOW, pixel(shot, 82, entryY(menu.selectedItem)));
		// The band starts 2 px into the row and is 4 px shorter than a row, so it ends 2 px before
		// the following row.
		assertTrue(textIn(shot, entryY((menu.selectedItem + 1) % 4), menu.itemHeight() - 4));
	}

	@Test
	public void upAndDownWrapAndFireOrATapOpensEachEntry() throws Exception {
		menu.selectedItem = 0;
		press(-1);
		assertEquals(3, menu.selectedItem);
		assertEquals(YELLOW, pixel(shot(menu::paint), 82, entryY(3)));
		press(-2);
		assertEquals(0, menu.selectedItem);
		// The selection carries over between passes, so the passes open entries 1, 2 and 3 in
		// turn, first by key and then by a tap on the row.
		for (int entry = 1; entry <= 3; entry++) {
			press(-2);
			press(-5);
			assertEquals(entry, AdBanner.activeScreen);
			press(-7);
			assertEquals(AdBanner.mainScreen, AdBanner.activeScreen);
			tap(160, entryY(entry));
			assertEquals(entry, AdBanner.activeScreen);
			press(-7);
		}
		newRound(() -> tap(160, entryY(0)));
		assertEquals(1, RacingCanvas.gameState); // STATE_PLAYING
	}

	private static void open(int screen) {
		// Returns to the main screen first, so that fire reaches the list and not a sub-screen.
		AdBanner.activeScreen = AdBanner.mainScreen;
		menu.selectedItem = screen;
		press(-5);
		assertEquals(screen, AdBanner.activeScreen);
	}

	/** -7 and a tap on the corner icon both return to the main menu. */
	private static void assertGoesBack(int screen) {
		open(screen);
		press(-7);
		assertEquals(AdBanner.mainScreen, AdBanner.activeScreen);
		open(screen);
		tap(300, 230);
		assertEquals(AdBanner.mainScreen, AdBanner.activeScreen);
	}

	/** The text lines drawn below the top bar: how many rows of SMALL hold text. */
	private static int textLines(Image shot) {
		int lines = 0;
		// Rows start at 55, below the 50 px top bar, and counting stops at the first row with no
		// text.
		while (textIn(shot, 55 + lines * SMALL.getHeight(), SMALL.getHeight())) {
			lines++;
		}
		return lines;
	}

	@Test
	public void howToShowsItsHelpLinksToTheStoreAndGoesBack() throws Exception {
		open(AdBanner.helpScreen);
		assertEquals(3, textLines(shot(menu::paint)));
		assertOpens(AdBanner.storeUrl, () -> press(-5));
		assertOpens(AdBanner.storeUrl, () -> tap(100, 10));
		assertOpens(AdBanner.storeUrl, () -> tap(100, 220));
		assertGoesBack(AdBanner.helpScreen);
	}

	@Test
	public void aboutMovesItsUnderlineAndOpensTheSelectedOrTappedLink() throws Exception {
		open(AdBanner.aboutScreen);
		Image shot = shot(menu::paint);
		for (int row = 2; row <= 4; row++) {
			assertTrue(textIn(shot, 55 + row * SMALL.getHeight(), SMALL.getHeight()));
		}
		assertEquals(WHITE, pixel(shot, 160, 185));
		assertOpens(ScreenConfig.appUrl, () -> press(-5));
		// Each -1 moves the underline, first into the top band and then into the bottom one. Two
		// -2 presses bring it back to the first link.
		press(-1);
		assertEquals(YELLOW, pixel(shot(menu::paint), 160, 35));
		assertOpens(AdBanner.moreAppsUrl, () -> press(-5));
		assertOpens(AdBanner.moreAppsUrl, () -> tap(100, 10));
		press(-1);
		assertEquals(YELLOW, pixel(shot(menu::paint), 160, 203));
		assertOpens(AdBanner.storeUrl, () -> press(-5));
		press(-2);
		press(-2);
		assertEquals(WHITE, pixel(shot(menu::paint), 160, 185));
		// Taps open the link they hit, whatever is underlined.
		assertOpens(ScreenConfig.appUrl, () -> tap(160, 180));
		assertOpens(AdBanner.moreAppsUrl, () -> tap(100, 10));
		assertOpens(AdBanner.storeUrl, () -> tap(100, 220));
		assertOpens(ScreenConfig.appUrl, () -> tap(160, 180));
		assertGoesBack(AdBanner.aboutScreen);
	}

	@Test
	public void disclaimerShowsItsTextLinksToTheStoreAndGoesBack() throws Exception {
		open(AdBanner.disclaimerScreen);
		assertTrue(textLines(shot(menu::paint)) > 3);
		assertOpens(AdBanner.storeUrl, () -> press(-5));
		assertGoesBack(AdBanner.disclaimerScreen);
	}

	@Test
	public void wrapTextFillsLinesToTheWidthAndBreaksAtMarks() {
		int width = SMALL.stringWidth("aaa bbb");
		// The width fits "aaa bbb" exactly, so four words make two lines. A word wider than a line
		// gets a line of its own and is not broken.
		assertArrayEquals(new String[] {"aaa bbb", "ccc ddd"}, HowToScreen.wrapText("aaa bbb ccc ddd", SMALL, width));
		assertArrayEquals(new String[] {"a", "toolongword", "b"}, HowToScreen.wrapText("a toolongword b", SMALL, width));
		// As in the help text, the word before a mark joins its line with no space.
		assertArrayEquals(new String[] {"one two:", "three four"}, HowToScreen.wrapText("one two : !three four", SMALL, 1000));
	}
}
