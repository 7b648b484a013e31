/*
 * Plays short asset sounds through one shared SoundPool, which is created on the first call. The
 * first request for a name only starts loading it and stores the sound id; the load listener then
 * plays it. Later requests play the stored id directly. Any exception, such as a missing asset, is
 * dropped without notice.
 */
package com.telvadex.cotuong;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

// Short sounds from the assets; a sound plays once loaded, later at once
public class SoundController {
	private static SoundPool pool;
	private static HashMap<String, Integer> ids = new HashMap<String, Integer>();

	public static void playSoundFromAsset(Context context, String name) {
		try {
			if (pool == null) {
				// Up to four streams can sound at once.
				pool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
				pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

					@Override
					public void onLoadComplete(SoundPool soundPool, int id, int status) {
						if (status == 0)
							soundPool.play(id, 1, 1, 1, 0, 1);
					}
				});
			}
			Integer id = ids.get(name);
			if (id == null) {
				AssetFileDescriptor afd = context.getAssets().openFd(name);
				ids.put(name, pool.load(afd, 1));
				afd.close();
			} else
				pool.play(id, 1, 1, 1, 0, 1);
		} catch (Exception e) {
		}
	}

	public static void stopSound() {
		if (pool != null)
			pool.autoPause();
	}
}
