/*
 * Moves one bird across the screen in either direction and keeps its hit rectangle on its drawn
 * image. birdindex picks the direction: 0 and 2 travel right, 1 and 3 travel left. After each
 * wrap, setnewvalue picks a new index with its image array, a new height and a level-based speed.
 * Movement, animation and falling stop while the level has failed or completed or the pause
 * overlay is up, but the bird is still drawn.
 */
package com.calvevo.archerybirds;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.Random;

public class Bird {
	private Bitmap[] img;

	int birdx;
	private int birdindex;
	private int birdspeedx;
	private float birdtop;
	private int boxFrame,boxFramel;
	private Random r = new Random();
	private int time;
	public Rect hitbox = new Rect();
	public boolean fall = false;

	public Bird(Bitmap[] bitmap, int index, int x, int speedx,
			float top, Rect box) {
		img = bitmap;

		birdindex = index;
		birdx = x;
		birdspeedx = speedx;
		birdtop = top;
		// The caller's Rect is stored, not copied, so every hitbox.set below changes that same
		// object.
		hitbox = box;
	}

	public void drawbird(Canvas c) {

		if (birdindex == 0) {
			animatebirdright(c);
		} else if (birdindex == 1) {
			animatebirdleft(c);
		}
		if (birdindex == 2) {
			animatebirdright(c);

		} else if (birdindex == 3) {
			animatebirdleft(c);
		}

	}

	private void animatebirdright(Canvas c) {

		int Screenx = -img[0].getWidth();
		if (!Playview.levelfaild && !Playview.backbuttonpress && !Playview.levelcomplete) {

			if (birdx < Playview.screenW + img[0].getWidth()) {
				// Compound assignment truncates toward zero: at speed 80 and deltaTime 0.02 the
				// 1.6 pixel step adds only 1 when birdx is positive.
				birdx += birdspeedx * GameThread.deltaTime;
			} else if (birdx >= Playview.screenW + img[0].getWidth()) {
				birdx = -img[0].getWidth();
				setnewvalue();
			}

			hitbox.set((int) (birdx + Screenx + img[0].getWidth() / 4.3),
					(int) birdtop + img[0].getHeight() / 6,
					(int) (birdx + Screenx + img[0].getWidth() * 3.6 / 4), (int) (birdtop + img[0]
							.getHeight() * 3 / 4));

			// The frame counter advances once per frame, not per second, and cycles 0..29, so each
			// image array needs at least 30 bitmaps.
			boxFrame += 1;
			if (boxFrame >= 30) {
				boxFrame = 0;
			}
			if (fall) {
				time += 1;
				// Falling speeds up quadratically: after five frames the bird has dropped
				// 1+4+9+16+25 = 55 pixels.
				birdtop += time * time;
				if (birdtop > Playview.screenH) {
					birdx = Playview.screenW + img[0].getWidth() * 3 / 4;
					time = 0;
					fall = false;
				}

			}
		}
		if (birdindex == 0) {
			c.drawBitmap(img[boxFrame], birdx + Screenx, birdtop, Playview.clean);
		}
		if (birdindex == 1) {
			c.drawBitmap(img[boxFrame], birdx + Screenx, birdtop, Playview.clean);
		}
		if (birdindex == 2) {
			c.drawBitmap(img[boxFrame], birdx + Screenx, birdtop,Playview.clean);

		}
		if (birdindex == 3) {
			c.drawBitmap(img[boxFrame], birdx + Screenx, birdtop,Playview.clean);
		}
	}

	
	private void setnewvalue() {
		
		// Height ranges over 13% to 52% of the screen; at 480 pixels that is 62 to about 249.
		birdtop = (int) (Playview.screenH*.13) + (r.nextInt(40) / 100f)*Playview.screenH;
		birdindex = r.nextInt(4);
		switch (birdindex) {
		case 0: {
			img = Playview.birds;
			break;
		}
		case 1: {
			img = Playview.birdl;
			break;
		}
		case 2: {
			img = Playview.redbirds;
			break;
		}
		case 3: {
			img = Playview.redbirdl;
			break;
		}
		}
		birdspeedx = getspeedofbird(Playview.level);
	}

	
	private void animatebirdleft(Canvas c) {

		int Screenx = Playview.screenW;
		if (!Playview.levelfaild && !Playview.backbuttonpress && !Playview.levelcomplete) {

			// The test reduces to birdx < screenW + width, so the bird starts at the right edge
			// (birdx 0) and wraps once fully past the left edge.
			if (birdx < (Playview.screenW + img[0].getWidth()) * 2 - birdx) {
				birdx += birdspeedx * GameThread.deltaTime;
			} else if (birdx >= (Playview.screenW + img[0].getWidth()) * 2 - birdx) {
				birdx = 0;
				setnewvalue();
			}

			hitbox.set(Screenx - birdx + img[0].getWidth() / 11,
					(int) birdtop + img[0].getHeight() / 6,
					Screenx - birdx + img[0].getWidth() * 3 / 4,
					(int) (birdtop + img[0].getHeight() * 3 / 4));

			boxFramel += 1;
			if (boxFramel >= 30) {
				boxFramel = 0;
			}
			
			if (fall) {
				time += 1;
				birdtop += time * time;
				if (birdtop > Playview.screenH) {
					// birdtop is not reset; a new height comes only from setnewvalue at the next
					// wrap.
					birdx = Playview.screenW + img[0].getWidth() * 3 / 4;
					time = 0;
					fall = false;
				}

			}
		}
		c.drawBitmap(img[boxFramel], Screenx - birdx, birdtop, Playview.clean);
	}

	/**
	 * Returns a random speed in pixels per second, since deltaTime is in seconds: a base of 30..49
	 * times level+1, plus an offset. Level 1 gives 80..118, and any level outside 1..7 uses the
	 * times-nine row, 320..491. It also writes birdspeedx.
	 */
	int getspeedofbird(int level){
		
		switch (level) {
		case 1:
		{
			birdspeedx = ((r.nextInt(20)+30)*2)+20;
			return birdspeedx;
		}
		case 2:
		{
			birdspeedx = ((r.nextInt(20)+30)*3)+25;
			return birdspeedx;
		}
		case 3:
		{
			birdspeedx = ((r.nextInt(20)+30)*4)+25;
			return birdspeedx;
		}
		case 4:
		{
			birdspeedx = ((r.nextInt(20)+30)*5)+30;
			return birdspeedx;
		}
		case 5:
		{
			birdspeedx = ((r.nextInt(20)+30)*6)+35;
			return birdspeedx;
		}
		case 6:
		{
			birdspeedx = ((r.nextInt(20)+30)*7)+40;
			return birdspeedx;
		}
		case 7:
		{
			birdspeedx = ((r.nextInt(20)+30)*8)+45;
			return birdspeedx;
		}
		default:
		{
			birdspeedx = ((r.nextInt(20)+30)*9)+50;
			return birdspeedx;
		}
		}
		
	}
	public Rect getHitbox() {
		return hitbox;
	}
}
