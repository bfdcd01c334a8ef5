/*
 * Drives the race one timer tick at a time through Game. State such as score, gameState and
 * gameOver is static and shared, so each test starts its round through racing or newRound. Many
 * expected numbers follow from two facts: the scene needs 640 half-pixel moves per loop, and the
 * obstacle moves 4 px per racing tick.
 */
package moving;

import static moving.Game.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import unnamed.ScrollingBackground;

public class RaceTest {
	/** Game over, then the full-screen ad closed where one shows: the score screen. */
	private static void toScoreScreen() {
		crash();
		// 200 ticks let the game-over phase run on into the full-screen ad, if one is loaded, or
		// else into the score screen.
		tick(200);
		if (RacingCanvas.gameState == RacingCanvas.STATE_AD) {
			race.pointerPressed(10, 10);
		}
		assertEquals(RacingCanvas.STATE_SCORE, RacingCanvas.gameState);
	}

	/** Scrolls the scene to half a pixel before the end of its loop. */
	private static void toLoopEnd() {
		// 639 moves leave the distance one short of 640, so the move in the next tick completes
		// the loop.
		for (int i = 1; i < 640; i++) {
			race.backdrop.move();
		}
	}

	private static int obstacleX() {
		return race.obstacles.positionX + race.obstacles.offset;
	}

	@Test
	public void aRaceStartsWithItsHelpThenReadyThenRuns() throws Exception {
		newRound();
		assertEquals(HELP, pixel(shot(race::paint), 160, 120));
		race.pointerPressed(160, 120);
		assertEquals(READY, pixel(shot(race::paint), 160, 120));
		tick(200);
		assertTrue(RacingCanvas.fireHeld);
		int sceneX = race.backdrop.bgSpriteA.getX();
		int obstacleX = obstacleX();
		tick(180);
		assertTrue(race.backdrop.bgSpriteA.getX() < sceneX);
		// 180 ticks at 4 px each move the obstacle 720 px and score 180 / 31 = 5 points.
		assertEquals(obstacleX - 720, obstacleX());
		assertEquals(5, (int) RacingCanvas.score);
		assertEquals(ARROW, pixel(shot(race::paint), 142, 170));
	}

	@Test
	public void key5LiftsTheCarAndItComesBackDown() throws Exception {
		racing();
		// Key 53 starts a jump. After 11 ticks the car is at the top, y 40, and 2 ticks after
		// release it is back on the road at 160, half the 320 px width.
		key(53);
		tick(3);
		assertEquals(JUMP, pixel(shot(race::paint), 40, 110));
		tick(8);
		assertEquals(40, race.carY);
		race.keyReleased(53);
		tick(2);
		assertEquals(160, race.carY);
	}

	@Test
	public void runningIntoAnObstacleEndsTheRoundWithTheBlast() throws Exception {
		racing();
		crash();
		Image shot = shot(race::paint);
		assertEquals(OVER, pixel(shot, 160, 100));
		assertEquals(BLAST, pixel(shot, 55, 200));
	}

	@Test
	public void fuelBurnsEachLoopRefillsInAJumpAndEndsTheRoundEmpty() throws Exception {
		racing();
		toLoopEnd();
		tick(1);
		assertEquals(4, race.backdrop.loopsLeft);
		key(53);
		tick(6);
		// Puts the pickup under the airborne car; three ticks later the tank is full again.
		race.fuelPickup.positionX = 40;
		tick(3);
		assertEquals(5, race.backdrop.loopsLeft);
		race.keyReleased(53);
		// One more loop takes the tank below 0, which ends the round without a blast.
		race.backdrop.loopsLeft = 0;
		toLoopEnd();
		tick(3);
		assertTrue(RacingCanvas.gameOver);
		assertNotEquals(BLAST, pixel(shot(race::paint), 55, 200));
	}

	@Test
	public void leavingTheGameAreaPausesAndMenuThenStartGameBeginsAfresh() throws Exception {
		racing();
		// Item 1 is the game area. Moving to a band pauses the race, and moving back resumes it,
		// so 5 ticks then move the obstacle 20 px.
		key(-2);
		assertEquals(PAUSE, pixel(shot(race::paint), 160, 100));
		int x = obstacleX();
		tick(5);
		assertEquals(x, obstacleX());
		key(-1);
		tick(5);
		assertEquals(x - 20, obstacleX());
		key(-7);
		waitShown(menu);
		newRound();
		assertEquals(0, (int) RacingCanvas.score);
		assertEquals(HELP, pixel(shot(race::paint), 160, 120));
	}

	@Test
	public void theScoreScreenLinksToTheStoreAndGoesBack() throws Exception {
		racing();
		toScoreScreen();
		Image shot = shot(race::paint);
		assertEquals(YELLOW, pixel(shot, 100, 203));
		assertTrue(textIn(shot, 60, 60));
		assertOpens(AdBanner.storeUrl, () -> key(-5));
		key(-7);
		waitShown(menu);
		Display.getDisplay(midlet).setCurrent(race);
		waitShown(race);
		race.pointerPressed(300, 230);
		waitShown(menu);
	}

	@Test
	public void aBetterScoreIsKeptAndALowerOneLeavesIt() throws Exception {
		PreferenceStore.save("MAXscore", "2.0");
		racing();
		// 124 ticks here plus the 5 in crash make 129 racing ticks, and 129 / 31 = 4 points, which
		// beats the saved 2.0.
		tick(124);
		crash();
		assertEquals("4.0", PreferenceStore.load("MAXscore"));
		RacingCanvas.bestScore = 0;
		racing();
		assertEquals(4.0, RacingCanvas.bestScore, 0);
		crash();
		assertEquals("4.0", PreferenceStore.load("MAXscore"));
	}

	@Test
	public void anotherScreenSizeShowsAMessageAndIgnoresInput() throws Exception {
		racing();
		// This portrait size is unlike the 320 x 240 layout, so the key and the tap change nothing
		// and the canvas shows the (25, 25, 25) fill.
		race.sizeChanged(240, 320);
		key(-2);
		race.pointerPressed(160, 120);
		assertEquals(1, race.selectedItem);
		assertFalse(race.jumping);
		assertEquals(0x191919, pixel(shot(race::paint), 160, 200));
		race.sizeChanged(320, 240);
		key(-2);
		assertEquals(2, race.selectedItem);
	}

	@Test
	public void theFuelBarShowsEachStep() throws Exception {
		racing();
		key(-2);
		int[] widths = {10, 60, 80, 100, 120, 160};
		int[] colours = {0xff0000, 0xffff35, 0x00c800, 0x00c800, 0x00c800, 0x00c800};
		for (int fuel = 0; fuel <= 5; fuel++) {
			race.backdrop.loopsLeft = fuel;
			Image shot = shot(race::paint);
			assertEquals(colours[fuel], pixel(shot, 156 + widths[fuel], 42));
			if (fuel < 5) {
				assertNotEquals(colours[fuel], pixel(shot, 164 + widths[fuel], 42));
			}
		}
	}

	@Test
	public void aFullTankOutlastsTheTicksBetweenTwoPickups() throws Exception {
		racing();
		ScrollingBackground scene = race.backdrop;
		scene.reset();
		for (int i = 0; i < 2000; i++) {
			scene.move();
			scene.tick();
		}
		// 2000 moves make 3 full loops, leaving 5 - 3 = 2. 3840 moves make six loops, leaving -1.
		assertEquals(2, scene.loopsLeft);
		for (int i = 2000; i < 6 * 640; i++) {
			scene.move();
			scene.tick();
		}
		assertEquals(-1, scene.loopsLeft);
	}

	@Test
	public void aJumpRisesHoversUntilItsTimeIsUpAndLandsOnRelease() throws Exception {
		racing();
		// Key 103 rises for 60 ticks to y 40 and hovers until the jump ends 40 ticks later. A tap
		// then lifts the car 20 px at once.
		key(103);
		tick(1);
		assertTrue(race.rising);
		tick(60);
		assertTrue(race.hovering);
		assertFalse(race.rising);
		assertEquals(40, race.carY);
		tick(40);
		assertFalse(race.jumping);
		tick(1);
		assertEquals(160, race.carY);
		race.pointerPressed(160, 120);
		assertEquals(140, race.carY);
		race.pointerReleased(160, 120);
		tick(2);
		assertEquals(160, race.carY);
	}

	@Test
	public void collisionsAreOffWhileTheCarRisesOnlyThen() throws Exception {
		racing();
		key(53);
		tick(1);
		race.obstacles.positionX = 40;
		race.obstacles.offset = 0;
		tick(3);
		assertFalse(RacingCanvas.gameOver);
		race.keyReleased(53);
		race.obstacles.positionX = 40;
		tick(5);
		assertTrue(RacingCanvas.gameOver);
	}

	@Test
	public void aPointIsScoredEvery31RacingFramesAndNoneWhilePaused() throws Exception {
		racing();
		tick(31);
		assertEquals(1, (int) RacingCanvas.score);
		key(-2);
		tick(100);
		key(-1);
		// Paused ticks score nothing: 31 + 29 racing ticks leave 1 point, and the 62nd tick makes
		// 2.
		tick(29);
		assertEquals(1, (int) RacingCanvas.score);
		tick(1);
		assertEquals(2, (int) RacingCanvas.score);
	}

	@Test
	public void upAndDownWrapOverTheAdBandsAndPauseOffTheGame() throws Exception {
		racing();
		// Items 0 and 2 are the ad bands and item 1 is the game area, the only one that sets
		// fireHeld.
		key(-1);
		assertFalse(RacingCanvas.fireHeld);
		key(-1);
		assertEquals(2, race.selectedItem);
		key(-2);
		assertEquals(0, race.selectedItem);
		assertFalse(RacingCanvas.fireHeld);
		key(-2);
		assertTrue(RacingCanvas.fireHeld);
	}
}
