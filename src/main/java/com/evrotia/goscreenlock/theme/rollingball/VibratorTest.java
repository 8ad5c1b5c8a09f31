/*
 * Wraps the system Vibrator: startVibrator plays a pattern only when GlobalVarlue.canVibrate is
 * set, and pause cancels any ongoing vibration.
 */
package com.evrotia.goscreenlock.theme.rollingball;

import android.content.Context;
import android.os.Vibrator;

public class VibratorTest {
	private Vibrator vibrator = null;
	private Context context = null;

	public VibratorTest(Context ct) {
		context = ct;
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public void pause() {
		if (vibrator != null) {
			vibrator.cancel();
		}
	}

	public void startVibrator(long[] pattern, int repeat){
		if(GlobalVarlue.canVibrate){
			vibrator.vibrate(pattern, repeat);
		}
	}
}
