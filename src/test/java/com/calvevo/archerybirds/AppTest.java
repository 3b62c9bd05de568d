/*
 * Checks the game end to end from GameTest's fresh start. Each test drives it through key(),
 * tap(), the activity controller or a hand-run GameThread, then reads the statics on Playview,
 * Mainmenu, MainActivity and GameThread. Surfaces come from Play's BitmapHolder, so drawn frames
 * can be checked as pixels.
 */
package com.calvevo.archerybirds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.KeyEvent;

import com.google.android.gms.ads.AdView;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

/** Start, progress, volume keys, lifecycle and the game loop. */
public class AppTest extends GameTest {

	@Test
	public void startShowsTheLayoutsGameViewOnTheHomePageWithMusicAndBanner() {
		assertTrue(view.isShown());
		assertTrue(((AdView) activity.findViewById(R.id.adView)).isLoading());
		assertTrue(MainActivity.mPlayer.isPlaying());
		assertTrue(Playview.ishomepage);
	}

	@Test
	public void backClosesAboutHelpMoreSettingsInTurnThenAsksToExit() {
		// Four pages are open at once. Each back closes just one of them, in the order about,
		// help, more, settings. Only the fifth back, on the home page, opens the exit page.
		Mainmenu.isaboutpage = Mainmenu.ishelppage = Mainmenu.isMorebtnpress = true;
		Playview.settingpage = true;
		key(KeyEvent.KEYCODE_BACK);
		assertFalse(Mainmenu.isaboutpage);
		assertTrue(Mainmenu.ishelppage);
		key(KeyEvent.KEYCODE_BACK);
		assertFalse(Mainmenu.ishelppage);
		assertTrue(Mainmenu.isMorebtnpress);
		key(KeyEvent.KEYCODE_BACK);
		assertFalse(Mainmenu.isMorebtnpress);
		assertTrue(Playview.settingpage);
		key(KeyEvent.KEYCODE_BACK);
		assertFalse(Playview.settingpage);
		assertFalse(Playview.isexitpage);
		// Counts loadAd calls on GameTest's interstitial; opening the exit page asks for exactly
		// one ad.
		assertEquals(0, interstitialAsks);
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(Playview.isexitpage);
		assertEquals(1, interstitialAsks);
	}

	@Test
	public void progressKeepsTheLargerLevelAndANewStartPlaysFromIt() throws Exception {
		MainActivity.gameLevel = 5;
		Playview.level = 3;
		// saveState keeps the larger of gameLevel and level: 5 over 3 here, then 7 over 2.
		activity.saveState();
		assertEquals("5", saved());
		MainActivity.gameLevel = 2;
		Playview.level = 7;
		activity.saveState();
		assertEquals("7", saved());
		MainActivity.gameLevel = 0;
		Playview.level = 1;
		// A new activity reads the saved 7 back, and tapping play starts at that level.
		start();
		assertEquals(7, MainActivity.gameLevel);
		tap(400, 240);
		assertEquals(7, Playview.level);
	}

	@Test
	public void volumeKeysRaiseAndLowerTheMusic() {
		MainActivity.audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		key(KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(8, MainActivity.audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		key(KeyEvent.KEYCODE_VOLUME_DOWN);
		key(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(6, MainActivity.audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void leavingPausesMusicAndLoopAndComingBackRestartsThemUnlessOffOrPaused() throws Exception {
		// Surface calls are made by hand around each pause and resume, as Play does.
		Play.BitmapHolder holder = Play.giveSurface(view);
		view.surfaceCreated(holder);
		controller.pause();
		view.surfaceDestroyed(holder);
		assertFalse(MainActivity.mPlayer.isPlaying());
		assertFalse(view.thread.isAlive());
		controller.resume();
		view.surfaceCreated(holder);
		assertTrue(MainActivity.mPlayer.isPlaying());
		assertTrue(view.thread.isAlive());
		view.surfaceDestroyed(holder);
		Playview.musicoff = true;
		// Music stays off after a resume while musicoff or backbuttonpress is set.
		controller.pause().resume();
		assertFalse(MainActivity.mPlayer.isPlaying());
		Playview.musicoff = false;
		Playview.backbuttonpress = true;
		controller.pause().resume();
		assertFalse(MainActivity.mPlayer.isPlaying());
		MainActivity.gameLevel = 4;
		// Destroying the activity saves gameLevel and sets the player to null.
		controller.pause().stop().destroy();
		assertEquals("4", saved());
		assertNull(MainActivity.mPlayer);
	}

	@Test
	public void gameLoopDrawsOnTheHolderCapsItsStepAndEnds() throws Exception {
		List<Float> steps = new CopyOnWriteArrayList<>();
		// Records deltaTime each time the loop locks the canvas for a frame.
		Play.BitmapHolder holder = new Play.BitmapHolder() {
			@Override
			public Canvas lockCanvas(Rect dirty) {
				steps.add(GameThread.deltaTime);
				return super.lockCanvas(dirty);
			}
		};
		GameThread loop = new GameThread(holder, view);
		loop.setRunning(true);
		loop.start();
		// Waits up to 100 × 20 ms for the loop's first home frame.
		for (int i = 0; i < 100 && holder.pixels.getPixel(5, 5) != MenuTest.HOME; i++) {
			Thread.sleep(20);
		}
		assertEquals(MenuTest.HOME, holder.pixels.getPixel(5, 5));
		// a stall of 3.3 s: the next step is capped
		synchronized (holder) {
			Thread.sleep(3300);
		}
		Thread.sleep(100);
		assertTrue(steps.contains(3.15f));
		assertEquals(3.15f, Collections.max(steps), 0);
		loop.setRunning(false);
		// setRunning(false) must end the loop within this 1 s join.
		loop.join(1000);
		assertFalse(loop.isAlive());
	}

	@Test
	public void ringerModeSetsSoundOnOrOff() throws Exception {
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		int[] modes = { AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_NORMAL };
		boolean[] off = { true, true, false };
		try {
			for (int i = 0; i < modes.length; i++) {
				audio.setRingerMode(modes[i]);
				// soundoff is first set opposite to the expected value, so each assert proves
				// start() set it from the ringer mode: silent and vibrate turn sound off, normal
				// turns it on.
				Playview.soundoff = !off[i];
				start();
				assertEquals(off[i], Playview.soundoff);
			}
		} finally {
			// Restores the normal mode even when an assert fails.
			audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		}
	}
}
