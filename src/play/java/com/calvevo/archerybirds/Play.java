/*
 * Plays a script against the real MainActivity under Robolectric and prints one status line per
 * step. play() starts the activity, swaps the Playview's surface holder for a Bitmap-backed one
 * and calls surfaceCreated itself. Each script line then runs through step(), idle(60) advances
 * the game thread and the main looper together, and report() prints music, volume and any started
 * activity. ExitWatch turns a process exit into a recorded status that ends the run.
 */
package com.calvevo.archerybirds;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The start: does Android's part under Robolectric and plays a script, one step a line:
 * wait MS, tap X Y, drag X1 Y1 X2 Y2, back, volume up|down, pause, resume, shot NAME.
 * Run: mvn -q test -Dtest=Play -Dplay.script=FILE -Dplay.out=DIR
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	/** The surface the game draws on: a Bitmap, as a window would hold its pixels. */
	static class BitmapHolder extends ShadowSurfaceView.FakeSurfaceHolder {
		/**
		 * Every frame the game draws lands in this one 800x480 bitmap, which the shot step copies.
		 */
		final Bitmap pixels = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);

		@Override
		public Canvas lockCanvas(Rect dirty) {
			return new Canvas(pixels);
		}
	}

	/** Sees the game end its process, and keeps the run alive to say so. */
	static class ExitWatch extends SecurityManager {
		/**
		 * Volatile because the exit may come on the game thread while play() polls this field on
		 * the test thread; null means no exit was seen.
		 */
		volatile Integer status;

		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkPermission(Permission perm, Object context) {
		}

		@Override
		public void checkExit(int code) {
			status = code;
			// Throwing keeps the JVM alive: the exiting code unwinds with this exception instead
			// of ending the process.
			throw new SecurityException("exit " + code);
		}
	}

	ActivityController<MainActivity> controller;
	Playview view;
	BitmapHolder holder;

	/** Starts MainActivity as Android does, with the media host told of the sounds. */
	static ActivityController<MainActivity> start() {
		// Gives every source a 1000 ms length and no preparation delay, so ShadowMediaPlayer has
		// media info for the game's music and can play it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	/** The layout's Playview. */
	static Playview gameView(MainActivity main) {
		// Assumes Playview is the first child of the layout's root; otherwise the cast fails.
		return (Playview) ((ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0))
				.getChildAt(0);
	}

	/** Puts a Bitmap-backed holder where the view's getHolder() finds it. */
	static BitmapHolder giveSurface(Playview view) throws ReflectiveOperationException {
		BitmapHolder holder = new BitmapHolder();
		// ShadowSurfaceView's getHolder() returns this private field, so replacing it makes the
		// game draw into the bitmap; if the field is renamed, this throws NoSuchFieldException.
		Field field = ShadowSurfaceView.class.getDeclaredField("fakeSurfaceHolder");
		field.setAccessible(true);
		field.set(Shadow.extract(view), holder);
		// Callbacks added to the old holder are not on this new one, so the view is registered
		// here.
		holder.addCallback(view);
		return holder;
	}

	@Test
	public void play() throws Exception {
		File out = new File(System.getProperty("play.out", "target/play"));
		out.mkdirs();
		controller = start();
		// Robolectric's music stream starts silent; a device's starts part way up.
		MainActivity.audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		view = gameView(controller.get());
		holder = giveSurface(view);
		// Robolectric never creates a surface, so the call a window would make is made by hand.
		view.surfaceCreated(holder);

		ExitWatch watch = new ExitWatch();
		// Installed only after setup, so startup runs without it, and removed in finally, so later
		// code can exit normally.
		System.setSecurityManager(watch);
		try {
			// play.script has no default and must name a readable file.
			for (String line : Files.readAllLines(Paths.get(System.getProperty("play.script")))) {
				String[] w = line.trim().split("\\s+");
				// A blank line splits to one empty word; it is skipped along with lines starting
				// with #.
				if (w[0].isEmpty() || w[0].startsWith("#")) {
					continue;
				}
				step(w, out);
				idle(60);
				report(line.trim());
				// Checked after every step: once the game has tried to exit, the rest of the
				// script is skipped.
				if (watch.status != null) {
					System.out.println("the game ended its process with status " + watch.status);
					view.surfaceDestroyed(holder);
					return;
				}
			}
			view.surfaceDestroyed(holder);
		} finally {
			System.setSecurityManager(null);
		}
	}

	void step(String[] w, File out) throws Exception {
		switch (w[0]) {
			case "wait":
				idle(Integer.parseInt(w[1]));
				break;
			case "tap":
				touch(MotionEvent.ACTION_DOWN, w[1], w[2]);
				idle(60);
				touch(MotionEvent.ACTION_UP, w[1], w[2]);
				break;
			case "drag":
				touch(MotionEvent.ACTION_DOWN, w[1], w[2]);
				float x1 = Float.parseFloat(w[1]), y1 = Float.parseFloat(w[2]);
				float x2 = Float.parseFloat(w[3]), y2 = Float.parseFloat(w[4]);
				// For drag 0 0 100 50, the moves pass through (20,10), (40,20) ... (100,50), 40 ms
				// apart, and the finger then lifts at the end point.
				for (int i = 1; i <= 5; i++) {
					idle(40);
					touch(MotionEvent.ACTION_MOVE, "" + (x1 + (x2 - x1) * i / 5), "" + (y1 + (y2 - y1) * i / 5));
				}
				touch(MotionEvent.ACTION_UP, w[3], w[4]);
				break;
			case "back":
				key(KeyEvent.KEYCODE_BACK);
				break;
			case "volume":
				key(w[1].equals("up") ? KeyEvent.KEYCODE_VOLUME_UP : KeyEvent.KEYCODE_VOLUME_DOWN);
				break;
			case "pause":
				controller.pause();
				// Robolectric's pause leaves the surface alone, so it is destroyed here and
				// recreated on resume, as on a device.
				view.surfaceDestroyed(holder);
				break;
			case "resume":
				controller.resume();
				view.surfaceCreated(holder);
				break;
			case "shot":
				Bitmap copy;
				// The game loop draws while holding this lock, so the copy is never a half-drawn
				// frame.
				synchronized (holder) {
					copy = holder.pixels.copy(Bitmap.Config.ARGB_8888, false);
				}
				try (FileOutputStream png = new FileOutputStream(new File(out, w[1] + ".png"))) {
					copy.compress(Bitmap.CompressFormat.PNG, 100, png);
				}
				break;
			default:
				throw new IllegalArgumentException("unknown step: " + String.join(" ", w));
		}
	}

	/** Lets time pass for the game's loop, and for Android's main looper with it. */
	void idle(int ms) throws InterruptedException {
		// ms rounds up to whole 20 ms steps: wait 50 lasts 60 ms, and wait 0 lasts nothing.
		for (int t = 0; t < ms; t += 20) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	void touch(int action, String x, String y) {
		long now = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(now, now, action, Float.parseFloat(x), Float.parseFloat(y), 0));
	}

	void key(int code) {
		// Down, then up, through dispatchKeyEvent, so the activity handles the key as it would a
		// real press.
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	void report(String step) {
		boolean music = MainActivity.mPlayer != null && MainActivity.mPlayer.isPlaying();
		String line = step + " | music " + (music ? "playing" : "not playing") + " | volume "
				+ MainActivity.audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		// getNextStartedActivity removes the intent it returns, so each start is reported once, on
		// the step that caused it.
		Intent started = shadowOf(controller.get()).getNextStartedActivity();
		if (started != null) {
			line += " | started " + started.getAction() + " " + started.getData();
		}
		System.out.println(line);
	}
}
