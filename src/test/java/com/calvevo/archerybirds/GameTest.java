/*
 * Base class for the game's tests. The @Before resets every static the game keeps between runs,
 * starts MainActivity, finds its Playview and swaps in a counting interstitial. Tests then feed
 * touches and keys straight to the view and the activity, call onDraw into frame themselves, and
 * read pixels, played sounds, the saved level and private fields by reflection.
 */
package com.calvevo.archerybirds;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the game as the launcher does, MainActivity at 800x480 landscape; then the layout's
 * Playview gets touches and draws frames on a Bitmap. The game's statics outlive a test here, so
 * each test starts from a fresh process's values.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTest {
	/**
	 * Colours of a button that is up, a button that is down, and the help and about pages'
	 * background.
	 */
	static final int UP = 0xFF1565C0, DOWN = 0xFFFFB300, PAGE = 0xFFF3E5AB;
	ActivityController<MainActivity> controller;
	MainActivity activity;
	Playview view;
	/**
	 * Reused by every draw(), so pixels a frame leaves undrawn keep the earlier frame's colour.
	 */
	Bitmap frame = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
	int interstitialAsks;

	@Before
	public void startGame() throws Exception {
		Playview.level = 1;
		Playview.score = 0;
		Playview.isPlayingMode = Playview.levelcomplete = Playview.levelfaild = false;
		Playview.isexitpage = Playview.settingpage = Playview.backbuttonpress = false;
		Playview.musicoff = false;
		// birdlist is static, so it is emptied before start() adds this test's birds.
		birds().clear();
		Mainmenu.isHelpbtnpress = Mainmenu.isAboutbtnPress = Mainmenu.isMorebtnpress = false;
		Mainmenu.ishelppage = Mainmenu.isaboutpage = false;
		Quit.move = false;
		Quit.startx = 0;
		MainActivity.gameLevel = 0;
		GameThread.deltaTime = 0;
		controller = start();
		activity = controller.get();
		view = Play.gameView(activity);
		set(MainActivity.class, null, "interstitial", new InterstitialAd(activity) {
			@Override
			public void loadAd(AdRequest request) {
				interstitialAsks++;
			}
		});
	}

	/** Builds MainActivity and waits for its views' sound loading to end. */
	ActivityController<MainActivity> start() throws InterruptedException {
		ActivityController<MainActivity> main = Play.start();
		// Sound loading runs on unnamed threads, which Java calls Thread-N; each is joined for up
		// to 5 s. GameThread is skipped because it runs until stopped.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().startsWith("Thread-") && !(t instanceof GameThread)) {
				t.join(5000);
			}
		}
		return main;
	}

	@SuppressWarnings("unchecked")
	static List<Bird> birds() throws ReflectiveOperationException {
		return (List<Bird>) get(Playview.class, null, "birdlist");
	}

	/**
	 * owner is null for a static field.
	 */
	static Object get(Class<?> type, Object owner, String name) throws ReflectiveOperationException {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	static void set(Class<?> type, Object owner, String name, Object value) throws ReflectiveOperationException {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(owner, value);
	}

	void touch(int action, float x, float y) {
		// Event times are 0, and the event goes to the view, not to the activity.
		view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// No time passes between down and up, unlike Play's tap.
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void key(int code) {
		// Only onKeyDown is called; no key up follows.
		activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	void draw() {
		// Draws on the test thread with whatever GameThread.deltaTime the test set. GameTest
		// starts it at 0, so nothing moves unless a test sets it.
		view.onDraw(new Canvas(frame));
	}

	void draw(int frames) {
		for (int i = 0; i < frames; i++) {
			draw();
		}
	}

	int pixel(int x, int y) {
		return frame.getPixel(x, y);
	}

	/** Whether anything but the background colour is drawn in this box. */
	boolean ink(int background, int x0, int y0, int x1, int y1) {
		// x1 and y1 are exclusive, and an empty box gives false.
		for (int x = x0; x < x1; x++) {
			for (int y = y0; y < y1; y++) {
				if (pixel(x, y) != background) {
					return true;
				}
			}
		}
		return false;
	}

	/** Whether the sound with this raw id played since the last call. */
	static boolean played(int raw) throws ReflectiveOperationException {
		SoundPool pool = (SoundPool) get(Sound.class, null, "SoundPool");
		boolean was = shadowOf(pool).wasResourcePlayed(raw);
		// Clearing makes each call answer only for the time since the previous call; tests call it
		// once first to forget earlier sounds.
		shadowOf(pool).clearPlayed();
		return was;
	}

	String saved() {
		// null until something has been saved.
		return activity.getPreferences(0).getString("currentLevel", null);
	}
}
