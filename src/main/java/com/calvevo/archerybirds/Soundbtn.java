/*
 * Draws and handles the settings screen, which has two toggles: music and sound effects.
 * settingpageDraw picks the on or off bitmap from Playview.musicoff and soundoff, and settingtouch
 * flips those flags when a touch lifts inside a button, also starting or pausing
 * MainActivity.mPlayer for music.
 */
package com.calvevo.archerybirds;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

public class Soundbtn {
	int px = 0;
	int py = 0;
	static Rect music;
	static Rect sound;
	boolean isMusicBtnPressed = false;
	
	boolean isSoundBtnPressed = false;

	public void settingpageDraw(Canvas can) {
		int left = (int) (Playview.screenW*0.05);
		int top = (int) (0.65*Playview.screenH);
		// Both buttons are sized from soundonn. With screenW 1280 and a 100-pixel button, left is
		// 64, music sits at x 164 and sound at x 294.
		int buttonw =Playview.soundonn.getWidth();

		// With music off, musicof is shown and the player is paused.
		if (Playview.musicoff) {
			can.drawBitmap(Playview.musicof, left+buttonw, top, null);
		} else {
			can.drawBitmap(Playview.musicon, left+buttonw, top, null);
		}
		
      if (Playview.soundoff) {
			can.drawBitmap(Playview.soundof, (float) (left+buttonw*2.3), top , null);
		}
      else
        {
			can.drawBitmap(Playview.soundonn,(float)(left+buttonw*2.3), top, null);
    	  
        }

	}

	public boolean settingtouch(MotionEvent event) {
		int left = (int) (Playview.screenW*0.05);
		int top = (int) (0.65*Playview.screenH);
		int buttonw =Playview.soundonn.getWidth();
		// Rebuilt on every event from the same numbers settingpageDraw uses, so the boxes cover
		// the drawn buttons.
		music = new Rect(left+buttonw, top, left+buttonw
				+ buttonw, top+Playview.soundonn.getHeight());

		sound = new Rect((int)(left+buttonw*2.3), top, (int)(left+buttonw*2.3)
				+ buttonw, top+Playview.soundonn.getHeight());
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			px = (int) event.getX();
			py = (int) event.getY();
			if (music.contains(px, py)) {

				isMusicBtnPressed = true;
			}

			else if (sound.contains(px, py)) {

				isSoundBtnPressed = true;
			}

		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			px = (int) event.getX();
			py = (int) event.getY();
			if (isMusicBtnPressed) {

				isMusicBtnPressed = false;
			} else if (isSoundBtnPressed) {

				isSoundBtnPressed = false;
			}
			// The toggle happens where the finger lifts, whether or not the down landed on the
			// same button.
			if (music.contains(px, py)) {

				if (Playview.soundoff == false) {
					Sound.stopSound(2);
					Sound.playSound(2);
				}
				if (Playview.musicoff == true) {
					Playview.musicoff = false;
					// isPlaying is checked so start and pause are only called when they change the
					// player's state.
					if (MainActivity.mPlayer.isPlaying() == false) {
						MainActivity.mPlayer.start();
					}
				} else {
					if (MainActivity.mPlayer.isPlaying() == true) {
						MainActivity.mPlayer.pause();
					}
					Playview.musicoff = true;

				}
			} else if (sound.contains(px, py)) {
				// The click plays only when switching sound off, before the flag is set; switching
				// it on plays nothing.
				if (Playview.soundoff == true) {
					Playview.soundoff = false;
				} else {
					
					if (Playview.soundoff == false) {
						Sound.stopSound(2);
						Sound.playSound(2);
					}
					Playview.soundoff = true;
				}
			}
		}

		return true;
	}
}
