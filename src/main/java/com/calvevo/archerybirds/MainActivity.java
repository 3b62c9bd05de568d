/*
 * Hosts the game: it sets up a full-screen, always-on window, the font, the game view, banner and
 * interstitial ads and the looping music, and ties the view and music to the activity lifecycle.
 * The reached level is kept in private preferences, read on create and written when back pauses
 * play, on exit and on destroy. The back key closes menu pages one at a time, and during play
 * opens the pause overlay that BackPress handles.
 */
package com.calvevo.archerybirds;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager.LayoutParams;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends Activity {
	public static int gamehighScore;
	Playview playv;
	Mainmenu hp = new Mainmenu();
	public static Typeface font;
	private static InterstitialAd interstitial;
	static MediaPlayer mPlayer = new MediaPlayer();
	static boolean isPauseClick = false;
	public static Context ctxContext; 
	public static String defaultUrl = "https://play.google.com/store/apps/developer?id=Example%20Developer&hl=en";
	public static int gameLevel;
	public static AudioManager audio;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getState();
		// ctxContext must be set before initFullAds, which builds the interstitial from it.
		ctxContext = this;
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON,
				LayoutParams.FLAG_KEEP_SCREEN_ON);
		 audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE) ;
	
		font = Typeface.createFromAsset(getAssets(),
				"DroidSerif-Bold.ttf");
		setContentView(R.layout.activity_main_xml);
		playv = new Playview(this, null);

		showBannerAds();
		initFullAds();
		// The static player is replaced here and again in playsound, which runs after the game
		// view is built and reads Playview.ctx.
		if (mPlayer != null)
			mPlayer.release();
		mPlayer = new MediaPlayer();
		playsound();
	}

	@Override
	protected void onPause() {
		super.onPause();

		playv.shutdown();

		isPauseClick = true;
		if (mPlayer.isPlaying()) {
			mPlayer.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		playv.startup();
		isPauseClick = false;
		// Music restarts only when musicoff is false and the pause overlay is not up.
		if (!Playview.musicoff  && !Playview.backbuttonpress) {
			if (!mPlayer.isPlaying())
				mPlayer.start();
		}

	}

	public void getState() {
		SharedPreferences settings = getPreferences(MODE_PRIVATE);

		if (settings.contains("currentLevel")) {
			// The level is stored as a string; when the key is absent, gameLevel keeps its current
			// value, zero in a fresh process.
			gameLevel = Integer.parseInt(settings.getString("currentLevel", null));
		}		
	}

	public void saveState() {
		
		// Stores the larger of gameLevel and Playview.level: with 5 and 3 it writes "5", and with
		// 3 and 3 it writes "3".
		if(gameLevel>Playview.level)
		{
			SharedPreferences settings = getPreferences(MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("currentLevel", String.valueOf(gameLevel));
			editor.commit();
		}
		else
		{
			SharedPreferences settings = getPreferences(MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("currentLevel", String.valueOf(Playview.level));
			editor.commit();
		}
	}
	public void exit() {

		stopPlaying();
		saveState();
		try {
			// finalize and finish run only if System.exit throws, which the catch absorbs.
			System.exit(0);
			finalize();
		} catch (Throwable e) {
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		saveState();
		if (playv != null)
			playv.cleanUp();
		playv = null;
		stopPlaying();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Auto-repeated back presses fall to the else branch and reach the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			if (Mainmenu.isaboutpage) {
				Mainmenu.isaboutpage = false;
			}

			else if (Mainmenu.ishelppage) {
				Mainmenu.ishelppage = false;

			}
			
			else if (Mainmenu.isMorebtnpress) {
				Mainmenu.isMorebtnpress = false;

			} 
			
			else if (Playview.settingpage) {
				// Closing settings also sets Mainmenu.hometouch.
				Playview.settingpage = false;
				 Mainmenu.hometouch = true;
			}

			else if (Playview.ishomepage) {
				displayInterstitial();
				Playview.isexitpage = true;		

			} 
			else if(!Playview.levelcomplete && !Playview.levelfaild)
			{
				// Pausing music and setting backbuttonpress freeze birds and clouds and show the
				// overlay; gameLevel then rises by at most one before saving.
				if (mPlayer.isPlaying()) {
					mPlayer.pause();
				}
				
				Playview.backbuttonpress = true;	
				displayInterstitial();
				MainActivity main = (MainActivity) Playview.ctx;
				if(Playview.level>gameLevel){
				gameLevel++;
				}
				main.saveState();
			}
		} 
		else{
			if(keyCode==KeyEvent.KEYCODE_VOLUME_UP){
				audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			}
			else if(keyCode==KeyEvent.KEYCODE_VOLUME_DOWN){			
				audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			}
			return super.onKeyDown(keyCode, event);
		}
		// Back is consumed even when no branch matched, such as after a level completes or fails.
		return true;
	}

	public static void displayInterstitial() {
		// If no ad is ready, the call only starts a load, so a later call can show it.
		if (interstitial.isLoaded()) {
			interstitial.show();
		} else {
			// Create ad request.
			AdRequest adRequest = new AdRequest.Builder().build();
			// Begin loading your interstitial.
			interstitial.loadAd(adRequest);
		}

	}

	private void showBannerAds(){
		AdView adView = this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();

	    // Start loading the ad in the background.
	    adView.loadAd(adRequest);
	}
	
	public static void initFullAds(){
		interstitial = new InterstitialAd(ctxContext);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener() {
			
			@Override
			public void onAdLoaded() {
			}
		});

	}
	
	public void playsound(){
		mPlayer.release();
		mPlayer = MediaPlayer.create(Playview.ctx,R.raw.newbird);
		mPlayer.start();
		mPlayer.setLooping(true);
		mPlayer.setVolume(100,100);

	}
	void stopPlaying(){
		// The null check makes repeated calls harmless, since the first one leaves mPlayer null.
		if(mPlayer!=null){
			mPlayer.stop();
			mPlayer.reset();
			mPlayer.release();
			mPlayer = null;
		}
	}
}
