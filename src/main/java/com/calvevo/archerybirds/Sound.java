/*
 * Wraps one SoundPool in statics. initSounds must run first to load the clips under fixed int
 * keys; playSound then plays one and remembers its stream id, and stopSound stops that stream.
 */
package com.calvevo.archerybirds;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class Sound {
	private static Context con;
	private static SoundPool SoundPool;
	private static HashMap SoundPoolMap;
	private static HashMap StreamMap;
	private static AudioManager mAudioManager;

	/** Populate the SoundPool */
	public static void initSounds(Context theContext) {
		con = theContext;
		// At most 4 streams play at once.
		SoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		SoundPoolMap = new HashMap();
		StreamMap = new HashMap();
		mAudioManager = (AudioManager) con.getSystemService(Context.AUDIO_SERVICE);


		// Keys 0, 2, 17, 19 and 20 are the only ones loaded; any other index makes the Integer
		// cast in playSound unbox null and throw NullPointerException.
		SoundPoolMap.put(0, SoundPool.load(con, R.raw.a, 1));
		SoundPoolMap.put(2, SoundPool.load(con, R.raw.clickbutton, 1));

		SoundPoolMap.put(17,SoundPool.load(con,R.raw.levelcompdialog,1));
		SoundPoolMap.put(19,SoundPool.load(con,R.raw.levelfail,1));
		SoundPoolMap.put(20,SoundPool.load(con,R.raw.cache_sound,1));

	}

	/** Play a given sound in the soundPool */
	public static void playSound(int index) {
		if (Playview.soundoff ==false) {
			StreamMap.put(index, SoundPool.play((Integer) SoundPoolMap.get(index), mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC), mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC),
					1, 0, 1f));
		}
	}

	public static void stopSound(int index) {
		// Stops the stream that the last playSound of this index started; 0 stops nothing.
		SoundPool.stop((Integer) StreamMap.getOrDefault(index, 0));

	}
}
