/*
 * Draws the home screen every frame and turns touches on it into navigation. A touch down marks at
 * most one button as pressed, and homepagedraw reads those flags to swap in the alternate bitmap.
 * The touch up clears the flag and performs the action: opening the help or about overlay, opening
 * MainActivity.defaultUrl in a viewer, starting a game, or opening settings. Button positions are
 * fractions of Playview.screenW and screenH, written out in both the drawing code and the hit
 * rectangles, so moving a button means editing both places. Most state lives in statics shared
 * with Playview, MainActivity and Sound.
 */
package com.calvevo.archerybirds;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.view.MotionEvent;

public class Mainmenu {

	/**
	 * Coordinates of the last touch up, read only inside hometouch.
	 */
	int upx, upy;
	/**
	 * Static pressed flags for the lower buttons; homepagedraw uses each one to choose between the
	 * normal and the alternate bitmap.
	 */
	public static boolean isHelpbtnpress = false, isAboutbtnPress = false,
			isMorebtnpress = false;
	/**
	 * When set, the help or about overlay is drawn over the whole menu each frame; hometouch sets
	 * these but never clears them.
	 */
	public static boolean ishelppage = false, isaboutpage = false;
	static boolean hometouch = true;
	static int homesound = 0;
	boolean isPlayBtnPressed = false;
	boolean isSettingBtnPressed = false;
	private int downx, downy;
	Paint pp = new Paint();
	Paint wslp = new Paint();
	/**
	 * Index into Playview.birds; it is incremented before use, so the frames run 1 to 29 and then
	 * 0.
	 */
	private int count;

	public void homepagedraw(Canvas canv) {
		wslp.setAntiAlias(true);
		wslp.setFilterBitmap(true);
		wslp.setTypeface(MainActivity.font);
		wslp.setColor(Playview.ctx.getResources().getColor(R.color.FillColor1));
		wslp.setTextSize(Playview.screenH / 15);

		canv.drawBitmap(Playview.bg2, 0, 0, Playview.clean);

		// cycle through the 30 bird animation frames
		count++;
		if (count == 30) {
			count = 0;
		}
		// The bird strip is centred using the width of frame 0, so a frame of another width would
		// sit off centre.
		canv.drawBitmap(Playview.birds[count],
				(Playview.screenW - Playview.birds[0].getWidth()) / 2,
				Playview.screenH * 0.248f, wslp);
		if (isPlayBtnPressed != true) {
			canv.drawBitmap(Playview.play,
					(Playview.screenW - Playview.play.getWidth()) / 2,
					(Playview.screenH - Playview.play.getHeight()) / 2,
					null);
		} else {
			// The pressed bitmap is placed using the unpressed bitmap's size, so both occupy the
			// same spot.
			canv.drawBitmap(Playview.playl,
					(Playview.screenW - Playview.play.getWidth()) / 2,
					(Playview.screenH - Playview.play.getHeight()) / 2,
					null);
		}
		wslp.setTextSize(Playview.screenH / 15);

		wslp.setTextSize(Playview.screenH / 23);

		if (isMorebtnpress != true) {
			canv.drawBitmap(Playview.moreapps, Playview.screenW * 0.1f,
					Playview.screenH * 0.83f, null);

		} else {
			canv.drawBitmap(Playview.moreapps1, Playview.screenW * 0.1f,
					Playview.screenH * 0.83f, null);
		}
		if (isHelpbtnpress != true) {
			canv.drawBitmap(Playview.help, Playview.screenW * 0.83f,
					Playview.screenH * 0.83f, null);
		} else {
			canv.drawBitmap(Playview.help1, Playview.screenW * 0.83f,
					Playview.screenH * 0.83f, null);
		}
		if (Mainmenu.isAboutbtnPress != true) {
			canv.drawBitmap(Playview.about, Playview.screenW * 0.73f,
					Playview.screenH * 0.83f, null);

		} else {
			canv.drawBitmap(Playview.about1, Playview.screenW * 0.73f,
					Playview.screenH * 0.83f, null);
		}
		// While sound is off, the settings button always shows its normal bitmap, whatever
		// isSettingBtnPressed says.
		if (Playview.soundoff) {
			canv.drawBitmap(Playview.setting, Playview.screenW * 0.2f,
					Playview.screenH * 0.83f, null);
		}

		else if (!isSettingBtnPressed) {
			canv.drawBitmap(Playview.setting, Playview.screenW * 0.2f,
					Playview.screenH * 0.83f, null);
		} else {
			canv.drawBitmap(Playview.setting1, Playview.screenW * 0.2f,
					Playview.screenH * 0.83f, null);
		}
		// The overlays are drawn last so they cover the buttons; both use aboutpage as the
		// backdrop, and if both flags were set the about text would land on top of the help text.
		if (ishelppage) {
			canv.drawBitmap(Playview.aboutpage, 0, 0, null);
			drawhelp(canv);

		}
		if (isaboutpage) {
			canv.drawBitmap(Playview.aboutpage, 0, 0, null);
			drawAbout(canv);
		}
	}

	/**
	 * Draws the about title and the lines of R.string.abouttext, each centred horizontally. Every
	 * string is drawn twice at the same size: first with a white 3-pixel stroke paint, then with
	 * the fill colour, which leaves a white outline around filled text. The title is measured with
	 * the stroke paint both times, which works because both paints share the text size.
	 */
	public void drawAbout(Canvas canv) {

		Paint paint = new Paint();
		Paint paint4 = new Paint();
		paint.setTextSize(Playview.screenH / 10);
		paint.setAntiAlias(true);
		paint.setSubpixelText(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		paint.setColor(Color.WHITE);
		paint4.setTextSize(Playview.screenH / 10);
		paint4.setAntiAlias(true);
		paint4.setSubpixelText(true);
		paint4.setColor(Playview.ctx.getResources().getColor(R.color.FillColor1));
		canv.drawText(
				Playview.ctx.getString(R.string.About),
				(int) (Playview.screenW * 0.5 - paint
						.measureText(Playview.ctx.getString(R.string.About)) * 0.5),
				(float) (Playview.screenH * 0.11), paint);

		canv.drawText(
				Playview.ctx.getString(R.string.About),
				(int) (Playview.screenW * 0.5 - paint
						.measureText(Playview.ctx.getString(R.string.About)) * 0.5),
				(float) (Playview.screenH * 0.11), paint4);

		Paint paint1 = new Paint();
		Paint paint2 = new Paint();
		paint1.setTextSize(Playview.screenH / 20);
		paint1.setAntiAlias(true);
		paint1.setSubpixelText(true);
		paint1.setStyle(Paint.Style.STROKE);
		paint1.setStrokeWidth(3);
		paint1.setColor(Color.WHITE);
		paint2.setTextSize(Playview.screenH / 20);
		paint2.setAntiAlias(true);
		paint2.setSubpixelText(true);
		paint2.setColor(Playview.ctx.getResources().getColor(R.color.FillColor1));

		// the text resource uses "9" as its line separator
		String[] lines = Playview.ctx.getString(R.string.abouttext).split("9");
		// Each line first adds one line height (descent minus ascent) and is then drawn at 1.2
		// times the running y, so the gaps scale too. With a 1280 by 720 screen the start is 164,
		// and with a line height of 40 the lines fall at about 245, 293 and 341.
		float y = (float) (Playview.screenH * 0.05 + Playview.screenW * 0.1);
		for (int i = 0; i < lines.length; i++) {
			y += -paint1.ascent() + paint1.descent();
			canv.drawText(
					lines[i],
					(int) (Playview.screenW * 0.5 - paint1
							.measureText(lines[i]) * 0.5), (float) (y * 1.2),
					paint1);

			canv.drawText(
					lines[i],
					(int) (Playview.screenW * 0.5 - paint2
							.measureText(lines[i]) * 0.5), (float) (y * 1.2),
					paint2);
		}

	}

	/**
	 * Draws the same outlined title as drawAbout, placed a little lower at 13% of the height,
	 * followed by the lines of R.string.helptext, left-aligned at 14% of the width.
	 */
	private void drawhelp(final Canvas canv) {
		Paint paint = new Paint();
		Paint paint4 = new Paint();
		paint.setTextSize(Playview.screenH / 10);
		paint.setAntiAlias(true);
		paint.setSubpixelText(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		paint.setColor(Color.WHITE);
		paint4.setTextSize(Playview.screenH / 10);
		paint4.setAntiAlias(true);
		paint4.setSubpixelText(true);
		paint4.setColor(Playview.ctx.getResources().getColor(R.color.FillColor1));
		canv.drawText(
				Playview.ctx.getString(R.string.Help),
				(int) (Playview.screenW * 0.5 - paint
						.measureText(Playview.ctx.getString(R.string.Help)) * 0.5),
				(float) (Playview.screenH * 0.13), paint);

		canv.drawText(
				Playview.ctx.getString(R.string.Help),
				(int) (Playview.screenW * 0.5 - paint
						.measureText(Playview.ctx.getString(R.string.Help)) * 0.5),
				(float) (Playview.screenH * 0.13), paint4);

		Paint paint1 = new Paint();
		Paint paint2 = new Paint();
		paint1.setTextSize(Playview.screenH / 20);
		paint1.setAntiAlias(true);
		paint1.setSubpixelText(true);
		paint1.setStyle(Paint.Style.STROKE);
		paint1.setStrokeWidth(3);
		paint1.setColor(Color.WHITE);
		paint2.setTextSize(Playview.screenH / 20);
		paint2.setAntiAlias(true);
		paint2.setSubpixelText(true);
		paint2.setColor(Playview.ctx.getResources().getColor(R.color.FillColor1));

		// the text resource uses "9" as its line separator
		String[] lines = Playview.ctx.getString(R.string.helptext).split("9");

		// Lines start one line height below 30% of the screen height and step by one line height
		// with no scaling; nothing limits how many lines are drawn.
		float y = (float) (Playview.screenH * 0.3);
		for (int i = 0; i < lines.length; i++) {
			y += -paint1.ascent() + paint1.descent();
			canv.drawText(lines[i], (int) (Playview.screenW * 0.14), y, paint1);
			canv.drawText(lines[i], (int) (Playview.screenW * 0.14), y, paint2);
		}

	}

	/**
	 * Hit rectangles rebuilt by hometouch: play on every event, the others only on a touch down,
	 * so an up reuses the rectangles from the preceding down.
	 */
	static Rect play, setting, help, abouts, more;

	/**
	 * Always returns true, so the caller treats the event as consumed. Down and up are handled
	 * separately, and move events change nothing.
	 */
	public boolean hometouch(MotionEvent e) {
		// Matches the centred position where homepagedraw draws Playview.play.
		play = new Rect((Playview.screenW - Playview.play.getWidth()) / 2,
				(Playview.screenH - Playview.play.getHeight()) / 2,
				(Playview.screenW + Playview.play.getWidth()) / 2,
				(Playview.screenH + Playview.play.getHeight()) / 2);

		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			downx = (int) e.getX();
			downy = (int) e.getY();

			// The settings hit box is as wide as Playview.soundonn and spans half its height,
			// centred on 90% of the screen height, rather than matching the setting bitmap drawn
			// at 83%.
			setting = new Rect((int) (Playview.screenW * 0.2f),
					(int) (Playview.screenH * 0.9f - Playview.soundonn
							.getHeight() / 4),
					(int) (Playview.screenW * 0.2f + Playview.soundonn
							.getWidth()),
					(int) (Playview.screenH * 0.9f + Playview.soundonn
							.getHeight() / 4));
			more = new Rect((int) (Playview.screenW * 0.1f),
					(int) (Playview.screenH * 0.83f),
					(int) (Playview.screenW * 0.1f)
							+ Playview.moreapps.getWidth(),
					(int) (Playview.screenH * 0.83f)
							+ Playview.moreapps.getHeight());

			help = new Rect((int) (Playview.screenW * 0.83f),
					(int) (Playview.screenH * 0.83f),
					(int) (Playview.screenW * 0.83f) + Playview.help.getWidth(),
					(int) (Playview.screenH * 0.83f) + Playview.help.getHeight());

			abouts = new Rect((int) (Playview.screenW * 0.73f),
					(int) (Playview.screenH * 0.83f),
					(int) (Playview.screenW * 0.73f) + Playview.about.getWidth(),
					(int) (Playview.screenH * 0.83f) + Playview.about.getHeight());
			// The boxes are checked in this order and only the first match is marked, so an
			// overlap favours play, then settings, more, help and about.
			if (play.contains(downx, downy)) {

				isPlayBtnPressed = true;

			}

			else if (setting.contains(downx, downy)) {

				isSettingBtnPressed = true;
			}

			else if (more.contains(downx, downy)) {

				isMorebtnpress = true;
			}

			else if (help.contains(downx, downy)) {

				isHelpbtnpress = true;
			} else if (abouts.contains(downx, downy)) {

				isAboutbtnPress = true;
			}

		}

		if (e.getAction() == MotionEvent.ACTION_UP) {
			upx = (int) e.getX();
			upy = (int) e.getY();

			// Only one flag is cleared per up, in the same order as the down checks; since a down
			// sets at most one flag, this clears it.
			if (isPlayBtnPressed) {

				isPlayBtnPressed = false;
			} else if (isSettingBtnPressed) {

				isSettingBtnPressed = false;
			} else if (isHelpbtnpress) {

				if (Playview.soundoff == false) {
					// Stopping stream 2 first restarts the click from its beginning instead of
					// layering it; playSound also checks soundoff itself.
					Sound.stopSound(2);
					Sound.playSound(2);
				}

				isHelpbtnpress = false;
				// Help, about and more act whenever their flag was set, even if the finger lifts
				// outside the button.
				ishelppage = true;

			} else if (isAboutbtnPress) {

				if (Playview.soundoff == false) {
					Sound.stopSound(2);
					Sound.playSound(2);
				}
				isAboutbtnPress = false;
				isaboutpage = true;

			} else if (isMorebtnpress) {

				if (Playview.soundoff == false) {
					Sound.stopSound(2);
					Sound.playSound(2);
				}
				Intent in = new Intent(Intent.ACTION_VIEW,
						Uri.parse(MainActivity.defaultUrl));
				Playview.ctx.startActivity(in);
				isMorebtnpress = false;

			}

			// Play and settings act on where the finger lifts, regardless of the pressed flags, so
			// a drag that ends on either button also triggers it.
			if (play.contains(upx, upy)) {

				if (Playview.soundoff == false) {
					Sound.stopSound(2);
					Sound.playSound(2);
				}
				Playview.ishomepage = false;
				Playview.resetgame();
				Playview.isPlayingMode = true;
				Playview.levelcomplete = false;
				Playview.levelfaild = false;
				// The level only moves up. With level 3 and gameLevel 5, play resumes at 5; with
				// level 5 and gameLevel 3, it stays at 5.
				if (MainActivity.gameLevel >= Playview.level) {
					Playview.level = MainActivity.gameLevel;
				}

			} else if (setting.contains(upx, upy)) {

				if (Playview.soundoff == false) {
					Sound.stopSound(2);
					Sound.playSound(2);
				}
				Playview.settingpage = true;

			}
		}

		return true;
	}

}
