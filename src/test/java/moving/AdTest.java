/*
 * Checks the ad paths of the running game: the race's banner in both bands and its link, the
 * fallback after an ad error, and the full-screen ad after a crash with its buttons and reload.
 */
package moving;

import static moving.Game.*;
import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.AdManager;

public class AdTest {
	private static final int CLICK = 0x28a028, CLICK_SELECTED = 0x78e678;

	/**
	 * Sends a fresh request straight to the race's listener. A height of 0 makes AdManager report
	 * an error instead of an ad.
	 */
	private static void bannerAnswer(int height) {
		new AdManager(midlet, ScreenConfig.adId, 320, height, race, ScreenConfig.adsUrl, "false").startAdRequest();
	}

	@Test
	public void theRaceShowsTheBannerInBothBandsAndOpensItsLink() throws Exception {
		racing();
		assertEquals(ScreenConfig.adsUrl, AdBanner.topAdUrl);
		assertEquals(WHITE, pixel(shot(race::paint), 100, 10));
		assertEquals(WHITE, pixel(shot(race::paint), 100, 220));
		assertOpens(ScreenConfig.adsUrl, () -> race.pointerPressed(100, 10));
		assertFalse(RacingCanvas.fireHeld);
		key(-1);
		assertOpens(ScreenConfig.adsUrl, () -> key(-5));
		bannerAnswer(0);
		assertEquals(0xc8c8c8, pixel(shot(race::paint), 100, 220));
		assertOpens("http://www.gamestudio.example/", () -> race.pointerPressed(100, 220));
		// Restores a banner so that later tests in the shared game see one again.
		bannerAnswer(50);
	}

	@Test
	public void afterGameOverTheLoadedAdShowsAndItsButtonsWork() throws Exception {
		start();
		// Waits up to 7 s for the full-screen ad to load by itself.
		for (int i = 0; i < 70 && FullScreenAd.adImage == null; i++) {
			Thread.sleep(100);
		}
		assertNotNull(FullScreenAd.adImage);
		racing();
		crash();
		tick(200);
		assertEquals(RacingCanvas.STATE_AD, RacingCanvas.gameState);
		assertEquals(CLICK, pixel(shot(race.fullScreenAd::draw), 290, 220));
		key(-2);
		assertEquals(CLICK_SELECTED, pixel(shot(race.fullScreenAd::draw), 290, 220));
		key(-1);
		assertOpens(ScreenConfig.adsUrl, () -> key(-5));
		assertEquals(RacingCanvas.STATE_SCORE, RacingCanvas.gameState);
		racing();
		crash();
		tick(200);
		// The tap at 10,10 closes the ad into the score screen and clears its image, and requestAd
		// then fills it again.
		race.pointerPressed(10, 10);
		assertEquals(RacingCanvas.STATE_SCORE, RacingCanvas.gameState);
		assertNull(FullScreenAd.adImage);
		race.fullScreenAd.requestAd();
		assertNotNull(FullScreenAd.adImage);
	}
}
