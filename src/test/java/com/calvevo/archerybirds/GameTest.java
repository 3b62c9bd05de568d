package com.calvevo.archerybirds;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the game as Android does: MainActivity at 800x480 landscape, the media host told of the
 * sounds; then the layout's Playview gets touches and draws frames on a Bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTest {
	MainActivity activity;
	Playview view;
	Bitmap frame = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);

	@Before
	public void startGame() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		view = (Playview) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
	}

	void draw() {
		view.onDraw(new Canvas(frame));
	}

	int pixel(int x, int y) {
		return frame.getPixel(x, y);
	}
}
