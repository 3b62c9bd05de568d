package com.calvevo.archerybirds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends GameTest {

	@Test
	public void startShowsTheHomePageWithMusicAndBanner() {
		assertTrue(((com.google.android.gms.ads.AdView) activity.findViewById(R.id.adView)).isLoading());
		assertTrue(view.isShown());
		assertTrue(MainActivity.mPlayer.isPlaying());
		assertTrue(Playview.ishomepage);
		draw();
		assertEquals(0xFF2E86C1, pixel(5, 5));
	}
}
