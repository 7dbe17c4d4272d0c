/*
 * Plays a raw sound resource once and releases the player when playback completes. If
 * MediaPlayer.create cannot build a player, nothing is played.
 */
package com.eltevan.fruitsshop;

import android.content.Context;
import android.media.MediaPlayer;

/** 播放提示音(新订单推送) */
public class EffectPlayer {

	public static void Play(Context context, int resId) {
		MediaPlayer player = MediaPlayer.create(context, resId);
		if (player == null)
			return;
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		player.start();
	}
}
