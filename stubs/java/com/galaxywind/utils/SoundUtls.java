/*
 * Stand-in for the device SDK's sound helper: a click tone and a short vibration, each as set.
 */
package com.galaxywind.utils;

import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;

public class SoundUtls {
	private AudioManager audio;
	private Vibrator vibrator;
	private boolean sound = true;
	private boolean vibrate = true;

	public void initEplugSoundPool(Context ctx) {
		audio = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
		vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public void setSoundAndViabrate(boolean sound, boolean vibrate) {
		this.sound = sound;
		this.vibrate = vibrate;
	}

	/** Plays the click; the id names the tone, and this stand-in has one. */
	public void playSound(int id) {
		if (sound && audio != null) {
			audio.playSoundEffect(AudioManager.FX_KEY_CLICK);
		}
		if (vibrate && vibrator != null) {
			vibrator.vibrate(50);
		}
	}

	public void release() {
		audio = null;
		vibrator = null;
	}
}
