package com.evrotia.goscreenlock.theme.rollingball;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;

import com.evrotia.goscreenlock.theme.rollingball.zincfish.android.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Example host: a stand-in for the host lock-screen app, which no registry serves. It does the
 * host's part and no more: inflates R.layout.lockscreen into an Activity, hands the theme its
 * settings through onStart(Bundle), gives it a 480 x 800 surface, calls onResume, and at the end
 * onPause, onStop and onDestroy, and prints each com.evrotia.goscreenlock.unlock broadcast with
 * its theme extra. Robolectric stands in for the phone: its sensor manager gets an accelerometer
 * fed the tilt given on the command line, its media player accepts the raw sound, and, since its
 * SurfaceHolder gives no canvas, this class stands in for the display by painting the screen's
 * frame into a PNG file. The clock is set to the real time, as a phone's clock would be.
 *
 * Run it with: mvn -q test -Dtest=ExampleHost -Dtilt=-3,4 -Dseconds=5 -Dpicture=target/frame.png
 * (-Dtouches="down:453,773 up:453,773" taps the lock button; the host's settings go as
 * -Disdisplaydate, -Ddateformat, -Disunlocksound, -Disquake and -Distime24).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleHost {
	public static final String UNLOCK = "com.evrotia.goscreenlock.unlock";

	public Activity activity;

	public GameScreen screen;

	public SensorManager sensorManager;

	private Sensor accelerometer;

	/** The theme extra of each unlock broadcast received. */
	public final List<String> unlocks = Collections.synchronizedList(new ArrayList<String>());

	/** The host's settings, as the host app hands them to the theme. */
	public static Bundle settings(boolean isdisplaydate, String dateformat, boolean isunlocksound,
			boolean isquake, int istime24) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("isdisplaydate", isdisplaydate);
		bundle.putString("dateformat", dateformat);
		bundle.putBoolean("isunlocksound", isunlocksound);
		bundle.putBoolean("isquake", isquake);
		bundle.putInt("istime24", istime24);
		bundle.putString("name", "example host");
		return bundle;
	}

	public GameScreen start(Bundle settings) {
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensorManager).addSensor(accelerometer);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ activity.getPackageName() + "/" + R.raw.access), new ShadowMediaPlayer.MediaInfo());
		activity.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				unlocks.add(intent.getStringExtra("theme"));
				System.out.println("unlock broadcast: theme=" + intent.getStringExtra("theme"));
			}
		}, new IntentFilter(UNLOCK), Context.RECEIVER_EXPORTED);

		screen = (GameScreen) LayoutInflater.from(activity).inflate(R.layout.lockscreen, null);
		activity.setContentView(screen);
		screen.onStart(settings);
		screen.surfaceCreated(screen.getHolder());
		screen.surfaceChanged(screen.getHolder(), PixelFormat.RGBA_8888, 480, 800);
		screen.onResume();
		return screen;
	}

	private float[] tilt = null;

	/**
	 * Holds the phone at a tilt: from now on the accelerometer reads x and y in m/s², sent again
	 * and again as the phone's sensor sends it.
	 */
	public void tilt(float x, float y) {
		tilt = new float[] { x, y, 9.8f };
		sense();
	}

	private void sense() {
		if (tilt != null) {
			shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(accelerometer).setValues(tilt.clone())
					.setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
		}
	}

	/** Lets the theme's frame loop run for the given time, delivering broadcasts as they come. */
	public void run(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
			shadowOf(Looper.getMainLooper()).idle();
			sense();
		} while (System.currentTimeMillis() < end);
	}

	/** Runs as run() does until the condition holds or the time is up, and tells which. */
	public boolean until(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			run(10);
		}
		return condition.getAsBoolean();
	}

	/** A touch as the phone's screen sends it, followed by a few frames. */
	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		screen.dispatchTouchEvent(event);
		event.recycle();
		run(60);
	}

	/** The screen's current frame, painted as the display would show it. */
	public Bitmap frame() throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		Method paint = Screen.class.getDeclaredMethod("paint", Canvas.class);
		paint.setAccessible(true);
		paint.invoke(screen, new Canvas(bitmap));
		return bitmap;
	}

	/** A pixel of one of the theme's images, to compare with the frame. */
	public int pixel(int id, int x, int y) {
		return BitmapFactory.decodeResource(activity.getResources(), id).getPixel(x, y);
	}

	/** The theme's ball, for the print-out. */
	public MoveControl ball() throws Exception {
		Field mc = GameScreen.class.getDeclaredField("mc");
		mc.setAccessible(true);
		return (MoveControl) mc.get(screen);
	}

	public void stop() {
		screen.onPause();
		screen.onStop();
		screen.onDestroy();
	}

	@Test
	public void example() throws Exception {
		start(settings(Boolean.parseBoolean(System.getProperty("isdisplaydate", "true")),
				System.getProperty("dateformat", "default"),
				Boolean.parseBoolean(System.getProperty("isunlocksound", "true")),
				Boolean.parseBoolean(System.getProperty("isquake", "true")),
				Integer.parseInt(System.getProperty("istime24", "0"))));
		MoveControl ball = ball();
		System.out.println("map " + GlobalVarlue.mapIndex + ", skin " + GlobalVarlue.SkinSetting
				+ ", ball at " + ball.currX + "," + ball.currY + ", hole at "
				+ GlobalVarlue.END_CEN_X + "," + GlobalVarlue.END_CEN_Y);
		for (String touch : System.getProperty("touches", "").trim().split("\\s+")) {
			if (touch.isEmpty()) {
				continue;
			}
			String[] parts = touch.split("[:,]");
			int action = parts[0].equals("down") ? MotionEvent.ACTION_DOWN
					: parts[0].equals("up") ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			touch(action, Float.parseFloat(parts[1]), Float.parseFloat(parts[2]));
			System.out.println("touch " + touch);
		}
		String[] tilt = System.getProperty("tilt", "0,0").split(",");
		tilt(Float.parseFloat(tilt[0]), Float.parseFloat(tilt[1]));
		long seconds = Long.parseLong(System.getProperty("seconds", "3"));
		for (long t = 0; t < seconds * 1000; t += 250) {
			run(250);
			System.out.println("ball at " + ball.currX + "," + ball.currY
					+ (GlobalVarlue.isWin ? " (in the hole)" : ""));
		}
		String picture = System.getProperty("picture");
		if (picture != null) {
			screen.onPause();
			run(100);
			try (FileOutputStream out = new FileOutputStream(picture)) {
				frame().compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("frame painted into " + picture);
		}
		stop();
	}
}
