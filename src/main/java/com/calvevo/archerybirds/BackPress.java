/*
 * Draws the pause overlay and turns touches on it into resume or return-home actions. drawbutton
 * paints a centered panel bitmap, the pause title twice (filled with pp, then outlined in white by
 * the stroke paint wspp) and two buttons whose images follow isHomeBtnPressed and
 * isResumeBtnPressed. backtouch sets one of those flags on ACTION_DOWN and clears it on ACTION_UP.
 * It acts only if the finger lifts inside a button, so a press dragged off a button does nothing.
 * Both methods compute button positions from the same screen fractions and must stay in step.
 */
package com.calvevo.archerybirds;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

public class BackPress {
	
	Paint pp = new Paint();
	Paint wspp = new Paint();
	RectF rectBack;
	/**
	 * Hit rectangles are static, shared by all instances, and rebuilt on each down and up event
	 * from the current screen size.
	 */
	static Rect home;
	static Rect no;
	static Rect resume;
	boolean isHomeBtnPressed = false;
	boolean isResumeBtnPressed = false;
	
	int px=0,py=0;
	
	public void drawbutton(Canvas can){
		// Home sits at 27% of width and 58% of height; on an 800x480 screen that is (216, 278),
		// with resume at x = 512.
		int homex = (int) (Playview.screenW*0.27);
		int homey = (int) (Playview.screenH*0.58);
		
		pp.setAntiAlias(true);
		
		wspp.setSubpixelText(true);
		wspp.setStyle(Paint.Style.STROKE);
		wspp.setStrokeWidth(1);
		pp.setColor(Playview.ctx.getResources().getColor(R.color.FillColor1));
		wspp.setAntiAlias(true);
		// set text width to sub pixel accuracy which make text smoother 
		wspp.setSubpixelText(true);
		wspp.setColor(Color.WHITE);
		wspp.setTextSize(Playview.screenH/8);
		pp.setTextSize(Playview.screenH/8);
		
		can.drawBitmap(Playview.level_complete, (float)(Playview.screenW*0.5)-Playview.level_complete.getWidth()/2, (float)(Playview.screenH*0.5-Playview.level_complete.getHeight()/2), pp);
		can.drawText(Playview.ctx.getString(R.string.Pause), (int)(Playview.screenW*.5 -pp.measureText(Playview.ctx.getString(R.string.Pause))*0.5), (float)(Playview.screenH*.38), pp);
		can.drawText(Playview.ctx.getString(R.string.Pause), (int)(Playview.screenW*.5 -wspp.measureText(Playview.ctx.getString(R.string.Pause))*0.5), (float)(Playview.screenH*.38), wspp);
		
		if(!isHomeBtnPressed)
			can.drawBitmap(Playview.home, homex, homey, pp);
		else
			can.drawBitmap(Playview.home1, homex, homey, pp);
		
		if(!isResumeBtnPressed)
			can.drawBitmap(Playview.resume, Playview.screenW*.64f, homey, pp);

		else 
			can.drawBitmap(Playview.resume1, Playview.screenW*.64f, homey, pp);
	}
	
	public boolean backtouch(MotionEvent event) {
		int homex = (int) (Playview.screenW*0.27);
		int homey = (int) (Playview.screenH*0.58);
		int buttonh = Playview.home.getHeight();
		
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			px = (int) event.getX();
			py = (int) event.getY();
				
			// The resume rectangle is sized from the home bitmap, so both buttons are treated as
			// one size; resume is checked first where they overlap.
			home = new Rect(homex,homey,homex+Playview.home.getWidth(), homey+buttonh);
			resume = new Rect((int)(Playview.screenW*.64f),homey,(int)((Playview.screenW*.64f)+Playview.home.getWidth()), homey+buttonh);
		
			if (resume.contains(px, py)) {
				isResumeBtnPressed = true;				
			} else if (home.contains(px, py)) {
				
				isHomeBtnPressed = true;
				
			}
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			 px = (int) event.getX();
			 py = (int) event.getY();
				
				home = new Rect(homex,homey,homex+Playview.home.getWidth(), homey+buttonh);
				resume = new Rect((int)(Playview.screenW*.64f),homey,(int)((Playview.screenW*.64f)+Playview.home.getWidth()), homey+buttonh);
		
				
			 // Down sets at most one flag, so clearing the first one found returns both buttons to
			 // their normal images.
			 if (isHomeBtnPressed) {
				isHomeBtnPressed = false;
			} else if (isResumeBtnPressed) {
				isResumeBtnPressed = false;
			}
			 
			 if (resume.contains(px, py)) {
				 Playview.backbuttonpress= false;
					if(!Playview.soundoff){
					Sound.stopSound(2);
					Sound.playSound(2);
					}
				
					Playview.touch = true;
					if(!Playview.musicoff){
						if (!MainActivity.mPlayer.isPlaying())
							MainActivity.mPlayer.start();
					}
			 }
			 else if (home.contains(px, py)) {
				 if(!Playview.soundoff){
						Sound.stopSound(2);
						Sound.playSound(2);
						}
				 Playview.backbuttonpress= false;
				Playview.isPlayingMode  = false;
				Playview.ishomepage = true;
				if(!Playview.musicoff){
					if (!MainActivity.mPlayer.isPlaying())
						MainActivity.mPlayer.start();
				}
			}
			 
		}
		// Every event is reported as handled, whatever its action or position.
		return true;
	}

}
