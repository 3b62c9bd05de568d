/*
 * Runs the render loop until setRunning(false). Each pass stores the seconds since the previous
 * pass in the static deltaTime, which birds and clouds scale their movement by. It then sleeps so
 * passes start about FRAME_DELAY ms apart and draws one frame of the view on the locked surface
 * canvas.
 */
package com.calvevo.archerybirds;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class GameThread extends Thread {
	private boolean run = false;
	private SurfaceHolder surfaceHolder;
	Playview gameView;
	public int FRAME_DELAY = 20;
	public long mLastTime;
	public static float deltaTime;

	
	public GameThread(){
	
	}
	public GameThread(SurfaceHolder surfaceholder, Playview view) {
		surfaceHolder = surfaceholder;
		gameView = view;
		Playview.mSurfaceHolder = surfaceholder;
	}

	public void setRunning(boolean b) {
		run = b;
	}

	public SurfaceHolder getSurfaceHolder() {
		return surfaceHolder;
	}


	@SuppressLint("WrongCall")
	@Override
	public void run() {
		long startTime = System.nanoTime();
		while (run) {
			Canvas c = null;
			
			long now = System.currentTimeMillis();
			long delay = (FRAME_DELAY + mLastTime) - now;
			
			deltaTime = (System.nanoTime()-startTime)/1000000000.0f;
			startTime = System.nanoTime();
			
			
			// A long stall is capped, so objects move at most 3.15 seconds' worth in one frame.
			if(deltaTime>3.15){
				deltaTime=3.15f;
			}
			if (delay > 0){
				try {
					// An interrupt only cuts the sleep short; the loop keeps running.
					sleep(delay);
				} catch (InterruptedException e) {
				}
			}
			mLastTime = now;
			
			try {
				c = surfaceHolder.lockCanvas(null);
				synchronized (surfaceHolder) {
					gameView.onDraw(c);
				}
			} finally {
				// do this in a finally so that if an exception is thrown during
				// the above, we don't leave the Surface in an inconsistent
				// state
				if (c != null) {
					surfaceHolder.unlockCanvasAndPost(c);
				}
			}
		}

	}

}
