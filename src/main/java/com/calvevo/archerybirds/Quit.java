/*
 * Runs an exit confirmation dialog that slides in from the left, waits for Yes or No, then slides
 * out to the right before acting. exittouch only records the lift point and sets move.
 * drawexitbutton, called each frame, advances startx; once the dialog has slid out, it tests the
 * stored point against the yes and no rectangles and either calls MainActivity.exit or returns to
 * the home page. startx, move, pix and piy are static, so they are reset by hand after each
 * choice.
 */
package com.calvevo.archerybirds;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

public class Quit {
	public static Rect yes;
	public static Rect no;
	Paint pp = new Paint();
	Paint wspp = new Paint();
	Paint ppaint = new Paint();
	Paint stpaint = new Paint();
	boolean isYesBtnPressed = false;
	boolean isNoBtnPressed = false;
	static boolean move = false;
	public static int pix = 0;
	public static int piy = 0;
	/**
	 * The x of the dialog bitmap's right edge: the bitmap is drawn at startx minus its width, and
	 * the texts are offset from it, so everything moves together.
	 */
	public static float startx = 0.0f;

	public void drawexitbutton(Canvas can) {
		int left = (int) (Playview.screenW * 0.5 - Playview.level_complete
				.getWidth() * 0.5);
		int top = (int) (0.335 * Playview.screenH);
		int buttonw = Playview.screenW / 4;
		int buttonh = Playview.screenH / 8;
		int gap = Playview.screenH / 20;

		ppaint.setColor(Color.BLACK);
		ppaint.setAlpha(150);

		stpaint.setStyle(Paint.Style.STROKE);
		// slide the dialog in from the left
		if (startx <= Playview.screenW / 2 + Playview.level_complete.getWidth()
				/ 2)
			if ((Playview.screenW / 2 + Playview.level_complete.getWidth() / 2)
					- startx > Playview.xspeed) {
				// The step is clamped so the dialog stops exactly half the level_complete width
				// past the centre; while it slides out, startx is beyond that point, so this block
				// no longer moves it.
				startx += Playview.xspeed;
			}

			else {
				startx = Playview.screenW / 2
						+ Playview.level_complete.getWidth() / 2;
			}
		// after a choice, slide the dialog out and then act on it
		if (move == true) {
			// The dialog slides out until it is within one step of screenW plus the level_complete
			// width; only then is the choice acted on, using the point saved by exittouch.
			if (Playview.screenW + Playview.level_complete.getWidth() - startx > Playview.xspeed) {
				startx += Playview.xspeed;
			} else if (yes.contains(pix, piy) == true) {

				startx = 0;
				move = false;
				Playview.isexitpage = false;

				pix = 0;
				piy = 0;
				MainActivity main = (MainActivity) Playview.ctx;
				main.exit();
			} else if (no.contains(pix, piy) == true) {
				startx = 0;
				move = false;
				Playview.isexitpage = false;
				Playview.ishomepage = true;

				pix = 0;
				piy = 0;
			}
		}
		can.drawBitmap(Playview.exitpage, startx
				- Playview.exitpage.getWidth(),
				Playview.screenH / 2 - Playview.exitpage.getHeight() / 2,
				null);
		// The hit rectangles stay fixed and do not follow startx. With a 1280 by 720 screen and a
		// 640-wide level_complete: left is 320 and buttonw 320, so yes spans x 480 to 800 and y
		// 241 to 331, and no spans y 367 to 457, which contain the Yes and No baselines at 324 and
		// 425.
		yes = new Rect(buttonw / 2 + left, top, buttonw / 2 + left + buttonw,
				top + buttonh);

		no = new Rect(buttonw / 2 + left, buttonh + gap + top, buttonw / 2
				+ left + buttonw, buttonh * 2 + top + gap);

		exittdraw(can);

	}

	public void exittdraw(Canvas canvas) {

		pp.setTextSize(Playview.screenH / 20);
		pp.setAntiAlias(true);
		pp.setSubpixelText(true);
		pp.setStyle(Paint.Style.STROKE);
		pp.setStrokeWidth(3);
		pp.setColor(Color.WHITE);
		wspp.setTextSize(Playview.screenH / 20);
		wspp.setAntiAlias(true);
		wspp.setSubpixelText(true);
		wspp.setColor(Playview.ctx.getResources().getColor(R.color.FillColor1));
		// The text x is startx minus 1.5 times the level_complete width, plus half the screen,
		// minus half the text width. With the dialog at rest and the sizes above, this centres
		// each string at x 640. Each string is drawn with the white stroke paint and then the fill
		// paint, giving outlined text.
		canvas.drawText(
				Playview.ctx.getString(R.string.WantExit),
				(float)(startx-Playview.level_complete
						.getWidth()*1.5+Playview.screenW * 0.5-pp.measureText(Playview.ctx.getString(R.string.WantExit))*0.5),
				(float) (Playview.screenH * 0.32), pp);
		canvas.drawText(
				Playview.ctx.getString(R.string.WantExit),
				(float)(startx-Playview.level_complete
						.getWidth()*1.5+Playview.screenW * 0.5-wspp.measureText(Playview.ctx.getString(R.string.WantExit))*0.5),
				(float) (Playview.screenH * 0.32), wspp);
		wspp.setTextSize(Playview.screenH / 20);
		pp.setTextSize(Playview.screenH / 20);
		wspp.setColor(Playview.ctx.getResources().getColor(R.color.FillColor1));

		canvas.drawText(
				Playview.ctx.getString(R.string.Yes),
				(float)(startx-Playview.level_complete
						.getWidth()*1.5+Playview.screenW * 0.5-pp.measureText(Playview.ctx.getString(R.string.Yes))*0.5),
				(float) (Playview.screenH * 0.45), pp);
		canvas.drawText(
				Playview.ctx.getString(R.string.Yes),
				
				(float)(startx-Playview.level_complete
						.getWidth()*1.5+Playview.screenW * 0.5-wspp.measureText(Playview.ctx.getString(R.string.Yes))*0.5),
				(float) (Playview.screenH * 0.45), wspp);
		canvas.drawText(
				Playview.ctx.getString(R.string.No),
				(float)(startx-Playview.level_complete
						.getWidth()*1.5+Playview.screenW * 0.5-pp.measureText(Playview.ctx.getString(R.string.No))*0.5),(float) (Playview.screenH * 0.59),
				pp);
		canvas.drawText(
				Playview.ctx.getString(R.string.No),
				(float)(startx-Playview.level_complete
						.getWidth()*1.5+Playview.screenW * 0.5-wspp.measureText(Playview.ctx.getString(R.string.No))*0.5),(float) (Playview.screenH * 0.59),
				wspp);

	}

	public boolean exittouch(MotionEvent event) {

		// Touches are ignored while the dialog slides out, so a second tap cannot change the
		// choice.
		if (move == false) {

			if (event.getAction() == MotionEvent.ACTION_UP) {
				// pix and piy are kept after the up so drawexitbutton can test them later; a lift
				// outside both buttons leaves move false, and nothing happens.
				pix = (int) event.getX();
				piy = (int) event.getY();

				int left = (int) (Playview.screenW * 0.5 - Playview.level_complete
						.getWidth() * 0.5);
				int top = (int) (0.335 * Playview.screenH);
				int buttonw = Playview.screenW / 4;
				int buttonh = Playview.screenH / 8;
				int gap = Playview.screenH / 20;
				yes = new Rect(buttonw / 2 + left, top, buttonw / 2 + left
						+ buttonw, top + buttonh);

				no = new Rect(buttonw / 2 + left, buttonh + gap + top, buttonw
						/ 2 + left + buttonw, buttonh * 2 + top + gap);

				if (yes.contains(pix, piy)) {

					if (Playview.soundoff == false) {
						Sound.stopSound(2);
						Sound.playSound(2);
					}

					move = true;

				} else if (no.contains(pix, piy)) {

					if (Playview.soundoff == false) {
						Sound.stopSound(2);
						Sound.playSound(2);
					}
					move = true;

				}

			}
		}

		return true;
	}
}
