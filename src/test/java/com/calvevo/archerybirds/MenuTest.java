/*
 * Drives the home menu with taps and back keys. It checks the flags on Mainmenu and Playview and
 * also the drawn frame: button colours while held, page backgrounds and layout, the store intent,
 * and the exit dialog sliding in and out over several frames.
 */
package com.calvevo.archerybirds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;

/** The home screen, its pages, and the exit dialog. */
public class MenuTest extends GameTest {
	/**
	 * The home page's background at (5,5); AppTest also waits for this colour.
	 */
	static final int HOME = 0xFF2E86C1;

	@Test
	public void homeScreenShowsEachButtonPressedOnlyWhileItIsHeld() {
		// play, settings, more, help, about: where a finger presses, where its colour is seen
		float[][] press = { { 400, 240 }, { 197, 430 }, { 117, 430 }, { 700, 440 }, { 620, 420 } };
		// Colours are read at spot, not at press. Index i is the same button in all four arrays,
		// and only play has its own pair of colours.
		int[][] spot = { { 320, 240 }, { 164, 435 }, { 84, 435 }, { 668, 435 }, { 588, 435 } };
		int[] up = { 0xFF2E7D32, UP, UP, UP, UP };
		int[] down = { 0xFFA5D6A7, DOWN, DOWN, DOWN, DOWN };
		draw();
		assertEquals(HOME, pixel(5, 5));
		assertEquals(0xFF0D47A1, pixel(340, 130));
		for (int i = 0; i < press.length; i++) {
			touch(MotionEvent.ACTION_DOWN, press[i][0], press[i][1]);
			draw();
			for (int j = 0; j < spot.length; j++) {
				assertEquals("button " + j + " while " + i + " is held", i == j ? down[j] : up[j],
						pixel(spot[j][0], spot[j][1]));
			}
			// The lift is off every button, so the press ends with nothing opened.
			touch(MotionEvent.ACTION_UP, 400, 60);
			Mainmenu.ishelppage = Mainmenu.isaboutpage = false;
		}
		draw();
		for (int j = 0; j < spot.length; j++) {
			assertEquals(up[j], pixel(spot[j][0], spot[j][1]));
		}
	}

	@Test
	public void helpButtonOpensTheHelpPageInLinesAndBackClosesIt() {
		tap(700, 440);
		assertTrue(Mainmenu.ishelppage);
		assertFalse(Mainmenu.isaboutpage);
		draw();
		assertEquals(PAGE, pixel(5, 5));
		// seven lines, 28 px apart from 30% of the height: the last ends near y 340
		assertTrue(ink(PAGE, 112, 320, 700, 345));
		// Nothing at all is drawn below y 350.
		assertFalse(ink(PAGE, 0, 350, 800, 480));
		key(KeyEvent.KEYCODE_BACK);
		assertFalse(Mainmenu.ishelppage);
		draw();
		assertEquals(HOME, pixel(5, 5));
	}

	@Test
	public void aboutButtonOpensTheAboutPageWithItsHeadingCentredAndBackClosesIt() {
		tap(620, 420);
		assertTrue(Mainmenu.isaboutpage);
		assertFalse(Mainmenu.ishelppage);
		draw();
		// Finds the leftmost and rightmost columns with ink in the top band; their midpoint must
		// lie within 4 px of 400.
		int left = 800, right = 0;
		for (int x = 0; x < 800; x++) {
			if (ink(PAGE, x, 5, x + 1, 60)) {
				left = Math.min(left, x);
				right = x;
			}
		}
		assertEquals(400, (left + right) / 2.0, 4);
		key(KeyEvent.KEYCODE_BACK);
		assertFalse(Mainmenu.isaboutpage);
	}

	@Test
	public void moreButtonViewsTheStorePage() {
		tap(117, 430);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(MainActivity.defaultUrl, started.getDataString());
	}

	@Test
	public void settingsTogglesMusicAndSoundAndBackClosesIt() throws Exception {
		tap(197, 430);
		assertTrue(Playview.settingpage);
		// On the settings page, (150,350) toggles music and (250,350) toggles sound.
		tap(150, 350);
		assertTrue(Playview.musicoff);
		assertFalse(MainActivity.mPlayer.isPlaying());
		draw();
		assertEquals(0xFF616161, pixel(119, 349));
		tap(150, 350);
		assertFalse(Playview.musicoff);
		assertTrue(MainActivity.mPlayer.isPlaying());
		// the click sounds only when sound goes off
		played(R.raw.clickbutton);
		tap(250, 350);
		assertTrue(Playview.soundoff);
		assertTrue(played(R.raw.clickbutton));
		tap(250, 350);
		assertFalse(Playview.soundoff);
		assertFalse(played(R.raw.clickbutton));
		key(KeyEvent.KEYCODE_BACK);
		assertFalse(Playview.settingpage);
	}

	@Test
	public void pressFollowsTheLiftAndAReleaseOffEveryButtonOpensNothing() {
		// The lift's button decides: pressed on play and lifted on settings, settings opens and
		// play does not.
		touch(MotionEvent.ACTION_DOWN, 400, 240);
		touch(MotionEvent.ACTION_UP, 197, 430);
		assertTrue(Playview.settingpage);
		assertFalse(Playview.isPlayingMode);
		Playview.settingpage = false;
		tap(400, 60);
		assertTrue(Playview.ishomepage);
		assertFalse(Playview.isPlayingMode || Playview.settingpage || Mainmenu.ishelppage
				|| Mainmenu.isaboutpage);
		// Neither release started an activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void backOnHomeSlidesInTheExitDialogAndNoSlidesItOut() {
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(Playview.isexitpage);
		assertEquals(1, interstitialAsks);
		// 15 frames let the dialog slide in before its colour is read.
		draw(15);
		assertEquals(0xFFD7CCC8, pixel(205, 240));
		// No; then up to 15 frames for the dialog to slide out.
		tap(400, 274);
		for (int i = 0; i < 15 && Playview.isexitpage; i++) {
			draw();
		}
		assertFalse(Playview.isexitpage);
		assertTrue(Playview.ishomepage);
		assertTrue(MainActivity.mPlayer.isPlaying());
	}

	@Test
	public void yesOnTheExitDialogStopsTheMusicSavesAndEndsTheProcess() {
		Play.ExitWatch watch = new Play.ExitWatch();
		key(KeyEvent.KEYCODE_BACK);
		// Yes. The watch goes in after the tap because the exit happens within the next frames, of
		// which at most 40 are drawn.
		tap(400, 190);
		System.setSecurityManager(watch);
		try {
			for (int i = 0; i < 40 && watch.status == null; i++) {
				draw();
			}
		} finally {
			System.setSecurityManager(null);
		}
		assertEquals(Integer.valueOf(0), watch.status);
		assertFalse(Playview.isexitpage);
		assertNull(MainActivity.mPlayer);
		// gameLevel 0 and level 1 save as 1, the larger of the two.
		assertEquals("1", saved());
	}
}
