/*
 * Shows a floating score label. setPoints places it and prepares a gradient text paint. Each paint
 * call made while a game is playing draws the digits and lifts them upward until they pass a fifth
 * of the screen height, at which point isVisible turns false.
 */
package com.calvevo.archerybirds;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

public class Points {
	protected int[] digits;
	protected int xCord, yCord;
	protected int y;
	private boolean visible;
	Paint wslp = new Paint();

	public void setPoints(int xCordinate, int yCordinate, int[] digits,
			boolean visible) {
		this.xCord = xCordinate;
		this.yCord = yCordinate;
		this.digits = digits;
		this.visible = visible;

		wslp.setAntiAlias(true);
		wslp.setSubpixelText(true);
		wslp.setTypeface(MainActivity.font);
		wslp.setTextSize(Playview.screenH / 15);
		int[] color = { Playview.ctx.getResources().getColor(R.color.yellow),
				Playview.ctx.getResources().getColor(R.color.FillColor1) };
		float[] position = { 0, 1 };
		// The gradient runs vertically over the first 50 pixels and mirrors beyond that, so the
		// colour depends on the text's absolute y on screen.
		LinearGradient lin_grad = new LinearGradient(0, 0, 0, 50, color,
				position, Shader.TileMode.MIRROR);
		wslp.setShader(lin_grad);
	}

	public boolean isVisible() {
		return visible;
	}

	public void paint(Canvas g) {
		// Any exception is swallowed, including digits still being null before setPoints, and the
		// frame goes on.
		try{
			if (Playview.isPlayingMode) {
				for (int i = 0; i < digits.length; i++) {
					g.drawText(" " + digits[i], xCord + i
							* wslp.measureText(" " + digits[i]), yCord - y,
							wslp);
	
				}
				// float the points upward until they pass 20% of the screen height
				if(!Playview.levelfaild)
				{
					// y is an int, so the compound addition truncates. With screenH 720 each frame
					// adds 7, and y first exceeds 144 at 147, after 21 frames.
					y += Playview.screenH*0.01;
					
					if (y > Playview.screenH*0.2) {
						y = 0;
						visible = false;
					}
				}
			}
		}catch(Exception q){}
	}
}
