/*
 * Scrolls one cloud from the right edge to past the left edge, then restarts it at the right with
 * a new random image, height and speed; movement pauses in the same states as the birds, but the
 * cloud is still drawn.
 */
package com.calvevo.archerybirds;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Random;

public class Cloud {
	private Bitmap img;
	private float cloudx;
	private int Speedx;
	private float top;
	private Random r = new Random();

	public Cloud(Bitmap bitmap, int x, int speedx, float y) {
		img = bitmap;
		cloudx = x;
		Speedx = speedx;
		top = y;
	}

	public void drawcloud(Canvas c) {
		if (!Playview.levelfaild && !Playview.backbuttonpress && !Playview.levelcomplete) {
			// Equivalent to cloudx < screenW + width; cloudx is a float, so slow speeds still add
			// up.
			if (cloudx < (Playview.screenW + img.getWidth()) * 2 - cloudx) {
				cloudx += Speedx * GameThread.deltaTime;
			} else if (cloudx >= (Playview.screenW + img.getWidth()) * 2 - cloudx) {
				cloudx = 0;
				setnewvalue();
			}
		}
		c.drawBitmap(img, Playview.screenW - cloudx, top , Playview.clean);
	}

	private void setnewvalue() {
		
		top = (int) (Playview.screenH*.03) + (r.nextInt(5) / 100f) * Playview.screenH;
		int val =r.nextInt(3);
		switch(val){
		case 0:
		{
			img = Playview.cloudone;
			break;
		}
		case 1:
		{
			img = Playview.cloudtwo;
			break;
		}
		case 2:
		{
			img = Playview.cloudfour;
			break;
		}
		}
		Speedx = r.nextInt(20)+40 ;
		
	}

}
