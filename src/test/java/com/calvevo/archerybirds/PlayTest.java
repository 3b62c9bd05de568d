/*
 * Tests one level of play by driving Playview directly. They use GameTest's taps and drags, set
 * deltaTime by hand with manual draw() calls, and reach into private fields such as arrowrect,
 * frame, target, birdtop and Speedx. playLevel parks the birds off screen, so only birds a test
 * moves can be hit. Results are read from Playview's statics, played sounds, the saved level and
 * panel pixels.
 */
package com.calvevo.archerybirds;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;

/** A level, aiming and shooting, hits, the result panels and the pause panel. */
public class PlayTest extends GameTest {
	/**
	 * The level's sky at (5,5), and the result and pause panels' colour at (210,240).
	 */
	static final int SKY = 0xFF87CEEB, PANEL = 0xFFFFE0B2;

	/** Plays from the home page, with every bird parked off the screen and standing still. */
	void playLevel() throws Exception {
		tap(400, 240);
		for (Bird bird : birds()) {
			// 800 + 136 × 3 / 4 = 902, past the right edge, where a level start puts them.
			// deltaTime stays 0, so draws leave them there.
			bird.birdx = 800 + 136 * 3 / 4;
		}
	}

	@SuppressWarnings("unchecked")
	List<Cloud> clouds() throws Exception {
		return (List<Cloud>) get(Playview.class, view, "cloudlist");
	}

	void shoot(float x, float y) {
		// Every shot starts at (400,400), then aims and releases at the same point.
		touch(MotionEvent.ACTION_DOWN, 400, 400);
		touch(MotionEvent.ACTION_MOVE, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Draws frames until the arrow is back on the bow, at most 40. */
	void flyArrow() {
		for (int i = 0; i < 40 && !Playview.touch; i++) {
			draw();
		}
	}

	@Test
	public void playStartsTheLevelWithItsStatusAndBirdsAndCloudsFly() throws Exception {
		tap(400, 240);
		assertTrue(Playview.isPlayingMode);
		assertFalse(Playview.ishomepage);
		assertEquals(1, Playview.level);
		assertEquals(5, Playview.arrowsleft);
		assertEquals(200, ((int[]) get(Playview.class, null, "target"))[0]);
		assertEquals(902, birds().get(0).birdx);
		draw();
		assertEquals(SKY, pixel(5, 5));
		// Level, Arrows and Score/target along the bottom
		assertTrue(ink(SKY, 5, 440, 150, 479) && ink(SKY, 168, 440, 300, 479) && ink(SKY, 512, 440, 700, 479));
		Bird bird = birds().get(0);
		Cloud cloud = clouds().get(0);
		int birdx = bird.birdx;
		float cloudx = (Float) get(Cloud.class, cloud, "cloudx");
		// Over half a second, the bird must move at least 35 px and the cloud at least 20.
		GameThread.deltaTime = 0.5f;
		draw();
		assertTrue(bird.birdx >= birdx + 35);
		assertTrue((Float) get(Cloud.class, cloud, "cloudx") >= cloudx + 20);
		// the slowest cloud moves under a pixel a 20 ms frame, and still moves
		set(Cloud.class, cloud, "Speedx", 40);
		cloudx = (Float) get(Cloud.class, cloud, "cloudx");
		GameThread.deltaTime = 0.02f;
		draw(10);
		assertTrue((Float) get(Cloud.class, cloud, "cloudx") >= cloudx + 7);
	}

	@Test
	public void dragAimsTheBowAndReleaseFiresTowardTheReleasePointAndAMissCostsAnArrow() throws Exception {
		playLevel();
		touch(MotionEvent.ACTION_DOWN, 400, 400);
		touch(MotionEvent.ACTION_MOVE, 600, 200);
		// Dragging up and right from (400,400) turns the aim past 25.
		assertTrue((Double) get(Playview.class, view, "currentDirection") > 25);
		played(R.raw.cache_sound);
		touch(MotionEvent.ACTION_UP, 600, 200);
		assertTrue(played(R.raw.cache_sound));
		assertFalse(Playview.touch);
		Rect before = new Rect((Rect) get(Playview.class, view, "arrowrect"));
		// The arrow's frame field steps through 4, 2, 0, 6 over the first four draws.
		for (int expected : new int[] { 4, 2, 0, 6 }) {
			draw();
			assertEquals(expected, get(Playview.class, view, "frame"));
		}
		Rect after = (Rect) get(Playview.class, view, "arrowrect");
		assertTrue(after.left > before.left && after.top < before.top);
		flyArrow();
		assertTrue(Playview.touch);
		// A miss costs one arrow: 5 goes to 4.
		assertEquals(4, Playview.arrowsleft);
	}

	@Test
	public void aReleaseOutsideTheAimingBandFiresNothingAndCostsNothing() throws Exception {
		playLevel();
		played(R.raw.cache_sound);
		// (50,300) and (750,300) lie outside the band; the extra move and lift come with no new
		// down.
		shoot(50, 300);
		touch(MotionEvent.ACTION_MOVE, 400, 300);
		touch(MotionEvent.ACTION_UP, 750, 300);
		draw(20);
		assertFalse(played(R.raw.cache_sound));
		assertTrue(Playview.touch);
		assertEquals(5, Playview.arrowsleft);
	}

	@Test
	public void aHitFellsTheBirdScoresOnceByHeightShowsItsDigitsAndKeepsTheArrow() throws Exception {
		playLevel();
		Bird bird = birds().get(0);
		// Puts the bird at top 20, in the path of a shot aimed straight up from (400,400) to
		// (400,300).
		bird.birdx = 460;
		set(Bird.class, bird, "birdtop", 20f);
		draw();
		played(R.raw.a);
		shoot(400, 300);
		for (int i = 0; i < 20 && !bird.fall; i++) {
			draw();
		}
		assertTrue(bird.fall);
		int gain = Playview.score;
		// A hit this high scores 40 to 50, the band for tops near the screen's top.
		assertTrue(gain >= 40 && gain <= 50);
		assertTrue(played(R.raw.a));
		Points points = (Points) get(Playview.class, null, "points");
		assertTrue(points.isVisible());
		// Tens, then units: a gain of 47 gives {4, 7}.
		assertArrayEquals(new int[] { gain / 10, gain % 10 }, points.digits);
		flyArrow();
		// The arrow flying on scores nothing more, and a hit keeps all 5 arrows.
		assertEquals(gain, Playview.score);
		assertEquals(5, Playview.arrowsleft);
	}

	@Test
	public void scoreBandsGoByTheArrowsHeight() throws Exception {
		// setScore is private and maps an arrow's top y to points.
		Method setScore = Playview.class.getDeclaredMethod("setScore", int.class);
		setScore.setAccessible(true);
		// tops as a share of 480: 10%, 25%, 40%, 55%, 65%, then 75%, 90%, 0 and the 15% edge
		int[][] cases = { { 48, 40, 50 }, { 120, 30, 40 }, { 192, 20, 30 }, { 264, 10, 20 }, { 312, 5, 10 },
				{ 360, 0, 0 }, { 432, 0, 0 }, { 0, 0, 0 }, { 72, 0, 0 } };
		// Each case is {top, least, most}; it is called 100 times because points vary within a
		// band.
		for (int[] c : cases) {
			for (int i = 0; i < 100; i++) {
				int points = (Integer) setScore.invoke(view, c[0]);
				assertTrue("top " + c[0] + " gave " + points, points >= c[1] && points <= c[2]);
			}
		}
	}

	@Test
	public void resetgameSetsTargetAndArrowsByLevelAndWrapsPastTheLast() throws Exception {
		// Each case is {level, arrows}; level 121 goes back to level 1 with 5 arrows.
		int[][] cases = { { 1, 5 }, { 5, 5 }, { 6, 10 }, { 11, 15 }, { 21, 20 }, { 31, 25 }, { 41, 30 },
				{ 51, 35 }, { 61, 40 }, { 71, 45 }, { 80, 45 }, { 81, 50 }, { 120, 50 }, { 121, 5 } };
		for (int[] c : cases) {
			Playview.level = c[0];
			Playview.score = 99;
			set(Playview.class, null, "completecounter", 7);
			Playview.resetgame();
			assertEquals("arrows of level " + c[0], c[1], Playview.arrowsleft);
			// Each level's target is 200 × level, so level 6 gives 1200.
			assertEquals(200 * Playview.level, ((int[]) get(Playview.class, null, "target"))[Playview.level - 1]);
			assertEquals(0, Playview.score);
			assertEquals(0, get(Playview.class, null, "completecounter"));
		}
		assertEquals(1, Playview.level);
	}

	@Test
	public void reachingTheTargetShowsLevelCompletedAfterTwentyFramesWithNextAndHome() throws Exception {
		playLevel();
		// A score of 200 meets level 1's target, but the panel waits: 20 frames show nothing, and
		// the 21st shows it.
		Playview.score = 200;
		draw(20);
		assertFalse(Playview.levelcomplete);
		played(R.raw.levelcompdialog);
		draw();
		assertTrue(Playview.levelcomplete);
		assertTrue(played(R.raw.levelcompdialog));
		assertEquals(PANEL, pixel(210, 240));
		// Back does not pause while a result panel is up.
		key(KeyEvent.KEYCODE_BACK);
		assertFalse(Playview.backbuttonpress);
		// Next at (540,300) gives level 2, and both gameLevel and the saved value become 1.
		tap(540, 300);
		assertFalse(Playview.levelcomplete);
		assertEquals(2, Playview.level);
		assertEquals(1, MainActivity.gameLevel);
		assertEquals("1", saved());
		assertEquals(0, Playview.score);
		// 400 is level 2's target; Home at (260,300) then saves 2.
		Playview.score = 400;
		draw(21);
		tap(260, 300);
		assertTrue(Playview.ishomepage);
		assertEquals(2, MainActivity.gameLevel);
		assertEquals("2", saved());
	}

	@Test
	public void runningOutOfArrowsShowsGameOverAfterTwentyFramesWithRetryAndHome() throws Exception {
		playLevel();
		// Out of arrows gives game over, again on the 21st frame.
		Playview.arrowsleft = 0;
		draw(20);
		assertFalse(Playview.levelfaild);
		played(R.raw.levelfail);
		draw();
		assertTrue(Playview.levelfaild);
		assertTrue(played(R.raw.levelfail));
		key(KeyEvent.KEYCODE_BACK);
		assertFalse(Playview.backbuttonpress);
		// Retry at (540,300) restarts level 1 with 5 arrows; Home is at (260,310).
		tap(540, 300);
		assertFalse(Playview.levelfaild);
		assertEquals(1, Playview.level);
		assertEquals(5, Playview.arrowsleft);
		Playview.arrowsleft = 0;
		draw(21);
		tap(260, 310);
		assertTrue(Playview.ishomepage);
		assertFalse(Playview.levelfaild);
	}

	@Test
	public void backPausesTheLevelWithResumeAndHome() throws Exception {
		playLevel();
		// With gameLevel 0, the saved 1 comes from level 1.
		MainActivity.gameLevel = 0;
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(Playview.backbuttonpress);
		assertFalse(MainActivity.mPlayer.isPlaying());
		assertEquals(1, interstitialAsks);
		assertEquals("1", saved());
		int birdx = birds().get(0).birdx;
		// The pause panel stops motion: half a second moves no bird.
		GameThread.deltaTime = 0.5f;
		draw();
		assertEquals(PANEL, pixel(210, 240));
		assertEquals(birdx, birds().get(0).birdx);
		// Resume at (550,315) restarts the music, and Home at (250,315) keeps it playing.
		tap(550, 315);
		assertFalse(Playview.backbuttonpress);
		assertTrue(MainActivity.mPlayer.isPlaying());
		assertTrue(Playview.isPlayingMode);
		key(KeyEvent.KEYCODE_BACK);
		tap(250, 315);
		assertFalse(Playview.backbuttonpress || Playview.isPlayingMode);
		assertTrue(Playview.ishomepage);
		assertTrue(MainActivity.mPlayer.isPlaying());
	}

	@Test
	public void birdSpeedRisesWithTheLevel() throws Exception {
		Bird bird = birds().get(0);
		// level: the multiplier of 30..49 and the offset; past 7 as 8
		int[][] cases = { { 1, 2, 20 }, { 2, 3, 25 }, { 3, 4, 25 }, { 4, 5, 30 }, { 5, 6, 35 }, { 6, 7, 40 },
				{ 7, 8, 45 }, { 8, 9, 50 }, { 120, 9, 50 } };
		for (int[] c : cases) {
			for (int i = 0; i < 20; i++) {
				// Each case is {level, multiplier, offset}: speed is offset + multiplier × 30..49,
				// so level 1 gives 80 to 118.
				int speed = bird.getspeedofbird(c[0]) - c[2];
				assertTrue("level " + c[0] + " gave " + speed, speed % c[1] == 0 && speed / c[1] >= 30
						&& speed / c[1] <= 49);
			}
		}
	}

	@Test
	public void birdsAndCloudsWrapToNewValuesAtTheScreensEdge() throws Exception {
		playLevel();
		// Both birds sit 136 px past the right edge; index 0 wraps to -136 and index 1 to 0.
		Bird right = birds().get(0), left = birds().get(1);
		set(Bird.class, right, "birdindex", 0);
		set(Bird.class, left, "birdindex", 1);
		right.birdx = 800 + 136;
		left.birdx = 800 + 136;
		set(Bird.class, right, "birdspeedx", 0);
		Cloud cloud = clouds().get(0);
		set(Cloud.class, cloud, "cloudx", 800 + 160);
		set(Cloud.class, cloud, "Speedx", 0);
		draw();
		assertEquals(-136, right.birdx);
		assertEquals(0, left.birdx);
		int speed = (Integer) get(Bird.class, right, "birdspeedx");
		// A fresh speed in 80..118, level 1's range.
		assertTrue(speed >= 80 && speed <= 118);
		float top = (Float) get(Bird.class, right, "birdtop");
		assertTrue(top >= 62 && top <= 250);
		// The cloud, 160 px past the edge, wraps to 0 with a new, nonzero speed.
		assertEquals(0f, get(Cloud.class, cloud, "cloudx"));
		assertNotEquals(0, get(Cloud.class, cloud, "Speedx"));
	}
}
