/*
 * Picks the dual slider on the settings screen, then starts the theme in the example host and
 * drives it by taps and drags. Setup runs before every test, so each test begins with the lock
 * button already tapped. The tests check that both tabs and the clock show, that the left tab on
 * its target sends the unlock broadcast, and that the right tab toggles the ringer between normal
 * and vibrate. They also check that a tab let go short of its target returns to rest.
 */
package com.evrotia.goscreenlock.theme.rollingball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The unlock style picked on the settings screen, and the dual slider it brings, through the
 * example host's touches. The tabs rest at x 0 to 100 and 380 to 480 in the bar at y 533 to 613.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DualSlideTest {
	private final ExampleHost host = new ExampleHost();

	/** Starts the settings screen as the launcher does, and picks the dual slider on it. */
	@Before
	public void pickTheDualSlider() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The launcher entry is found by intent rather than by class name, so the test starts
		// whatever activity the manifest makes the launcher.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		ResolveInfo info = context.getPackageManager().resolveActivity(launch, 0);
		launch.setClassName(context, info.activityInfo.name);
		Activity settings = Robolectric.buildActivity(Class.forName(info.activityInfo.name)
				.asSubclass(Activity.class), launch).setup().get();
		RadioGroup styles = (RadioGroup) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
		// With nothing saved, "0" is the default, and it maps to button id 1, the slider.
		assertEquals(1, styles.getCheckedRadioButtonId());
		// Button ids are the style plus one, so clicking id 2 stores "1", the dual slider.
		styles.findViewById(2).performClick();
		assertEquals("1", context.getSharedPreferences("com.gau.screenguru.rollingball_preferences", 0)
				.getString("unlock_style", "0"));

		// These settings turn the date, the unlock sound and isquake off.
		host.start(ExampleHost.settings(true, "default", false, false, 0));
		// The phone's ringer is on.
		((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		// Down and up at the same point is a tap on the lock button, which opens the style picked
		// above.
		host.touch(MotionEvent.ACTION_DOWN, 453, 773);
		host.touch(MotionEvent.ACTION_UP, 453, 773);
	}

	@After
	public void stop() {
		host.stop();
	}

	/**
	 * Presses on the bar's middle line and moves in 30-pixel steps without lifting, so the caller
	 * decides whether to release. For example, 50 to 320 sends moves at 50, 80 and so on up to
	 * 260, stops because 290 is only 30 from the end, and then jumps to 320; each touch also runs
	 * 60 ms of frames.
	 */
	private void drag(float from, float to) {
		host.touch(MotionEvent.ACTION_DOWN, from, 573);
		for (float x = from; Math.abs(to - x) > 30; x += Math.signum(to - from) * 30) {
			host.touch(MotionEvent.ACTION_MOVE, x, 573);
		}
		host.touch(MotionEvent.ACTION_MOVE, to, 573);
	}

	@Test
	public void theLockButtonOpensTheDualSliderWithItsClock() throws Exception {
		Bitmap frame = host.frame();
		// Each tab's own pixel, as decoded from its image, must appear where that tab rests.
		assertEquals(host.pixel(R.drawable.jog_tab_left_normal, 50, 40), frame.getPixel(50, 543));
		assertEquals(host.pixel(R.drawable.jog_tab_right_normal, 50, 40), frame.getPixel(470, 543));
		boolean white = false;
		// Any pure white pixel on row 200 between x 30 and 299 counts as the clock having been
		// drawn.
		for (int x = 30; x < 300; x++) {
			white |= frame.getPixel(x, 200) == 0xFFFFFFFF;
		}
		assertTrue(white);
	}

	@Test
	public void theLeftTabOnItsTargetUnlocks() {
		// The drag alone, with no release, is enough: the broadcast comes within three seconds and
		// carries the theme's package.
		drag(50, 320);
		assertTrue(host.until(() -> !host.unlocks.isEmpty(), 3000));
		assertEquals("com.evrotia.goscreenlock.theme.rollingball", host.unlocks.get(0));
	}

	@Test
	public void theRightTabOnItsTargetSwitchesTheRinger() {
		AudioManager audio = (AudioManager) host.activity.getSystemService(Context.AUDIO_SERVICE);
		// The first drag switches normal to vibrate. After release and 300 ms for the tab to
		// return, the same drag switches it back, and neither drag unlocks.
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		drag(430, 160);
		assertTrue(host.until(() -> audio.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE, 3000));
		host.touch(MotionEvent.ACTION_UP, 160, 573);
		host.run(300);
		drag(430, 160);
		assertTrue(host.until(() -> audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL, 3000));
		assertTrue(host.unlocks.isEmpty());
	}

	@Test
	public void aTabReleasedEarlySlidesHome() throws Exception {
		// The tab is let go at 300, short of its target. After 500 ms both tabs show their resting
		// images again, the left tab's colour reaching x 98 on the middle line but not x 101, and
		// nothing has unlocked.
		drag(430, 300);
		host.touch(MotionEvent.ACTION_UP, 300, 573);
		host.run(500);
		Bitmap frame = host.frame();
		int tab = host.pixel(R.drawable.jog_tab_left_normal, 50, 40);
		assertEquals(tab, frame.getPixel(50, 543));
		assertEquals(tab, frame.getPixel(98, 573));
		assertTrue(frame.getPixel(101, 573) != tab);
		assertEquals(host.pixel(R.drawable.jog_tab_right_normal, 50, 40), frame.getPixel(470, 543));
		assertTrue(host.unlocks.isEmpty());
	}
}
