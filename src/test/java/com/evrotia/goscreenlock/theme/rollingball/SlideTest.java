/*
 * Tests that drive a started lock screen through the example host's touches, then check the
 * painted frame against pixels of the drawables, the unlocks the host recorded and the vibration
 * seen by the Robolectric shadow. open starts the host with the date and quake flags, stores
 * unlock_style "0" in the preferences, and taps the lock button so that the slider and banner are
 * showing before any test looks. Each test leaves a started host, which stop shuts down after it.
 */
package com.evrotia.goscreenlock.theme.rollingball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Vibrator;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The lock button, the slider and the clock banner, through the example host's touches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlideTest {
	private final ExampleHost host = new ExampleHost();

	@After
	public void stop() {
		host.stop();
	}

	/**
	 * A down and an up at the same point with no move in between, which is enough for the lock
	 * button and the board to act.
	 */
	private void tap(float x, float y) {
		host.touch(MotionEvent.ACTION_DOWN, x, y);
		host.touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Drags the knob, which rests at x 30 to 110 in the 100-high bar at the bottom, to x. */
	private void drag(float x) {
		// The press lands at x 70, the middle of the knob's 30 to 110 rest span, so the knob is
		// grabbed before any move.
		host.touch(MotionEvent.ACTION_DOWN, 70, 750);
		// Moves in 60-pixel steps from 100 while they stay below x, then one move to x itself;
		// drag(250) moves through 100, 160 and 220 and ends at 250.
		for (float to = 100; to < x; to += 60) {
			host.touch(MotionEvent.ACTION_MOVE, to, 750);
		}
		host.touch(MotionEvent.ACTION_MOVE, x, 750);
		host.touch(MotionEvent.ACTION_UP, x, 750);
	}

	private void open(boolean isdisplaydate, boolean isquake) {
		host.start(ExampleHost.settings(isdisplaydate, "default", false, isquake, 0));
		// The preference is written after start and before the tap that opens the slider.
		host.activity.getSharedPreferences("com.gau.screenguru.rollingball_preferences", 0).edit()
				.putString("unlock_style", "0").commit();
		// This point lies inside the 80 by 80 lock button in the bottom-right corner.
		tap(453, 773);
	}

	@Test
	public void theLockButtonOpensTheSliderAndTheBannerAndTheBoardClosesThem() throws Exception {
		open(true, false);
		Bitmap frame = host.frame();
		int knob = host.pixel(R.drawable.move_1, 40, 75);
		// x 70 is 40 pixels right of the knob's resting left edge at 30, matching the drawable's
		// column 40.
		assertEquals(knob, frame.getPixel(70, 788));
		assertEquals(host.pixel(R.drawable.bottom_bg, 5, 95), frame.getPixel(470, 795));
		assertEquals(host.pixel(R.drawable.top_bg, 5, 5), frame.getPixel(5, 5));
		// The banner shows the time in white.
		boolean white = false;
		// Row 60 is scanned from 100 to 379, and a single pure white pixel is enough to pass.
		for (int x = 100; x < 380; x++) {
			white |= frame.getPixel(x, 60) == 0xFFFFFFFF;
		}
		assertTrue(white);

		// A tap in the middle of the board closes the slider and banner, so the lock button is
		// painted again and the knob and banner pixels are gone.
		tap(240, 400);
		frame = host.frame();
		assertEquals(host.pixel(R.drawable.lock_l, 53, 32), frame.getPixel(453, 752));
		assertTrue(frame.getPixel(5, 5) != host.pixel(R.drawable.top_bg, 5, 5));
		assertTrue(frame.getPixel(70, 788) != knob);
	}

	@Test
	public void noBannerWithoutTheDate() throws Exception {
		open(false, false);
		// With the date off, the top-left corner must not show the banner's background.
		assertTrue(host.frame().getPixel(5, 5) != host.pixel(R.drawable.top_bg, 5, 5));
	}

	@Test
	public void theKnobDraggedToTheEndUnlocksAndVibratesWhenQuakeIsOn() {
		open(false, true);
		// The drag moves through 100, 160, 220, 280, 340 and 400, then ends at 440, near the bar's
		// far end.
		drag(440);
		assertEquals(1, host.unlocks.size());
		assertEquals("com.evrotia.goscreenlock.theme.rollingball", host.unlocks.get(0));
		Vibrator vibrator = (Vibrator) host.activity.getSystemService(Context.VIBRATOR_SERVICE);
		// With quake on, an unlock vibrates for 100 ms.
		assertEquals(100, shadowOf(vibrator).getMilliseconds());
		assertTrue(GlobalVarlue.slickUnLock);
		// The static flag is cleared here so that later tests start without it set.
		GlobalVarlue.slickUnLock = false;
	}

	@Test
	public void theKnobReleasedShortSlidesBack() throws Exception {
		open(false, true);
		drag(250);
		assertTrue(host.unlocks.isEmpty());
		Vibrator vibrator = (Vibrator) host.activity.getSystemService(Context.VIBRATOR_SERVICE);
		// A release short of the end neither unlocks nor vibrates.
		assertEquals(0, shadowOf(vibrator).getMilliseconds());
		// Gives the knob time to slide back before the frame is read.
		host.run(500);
		Bitmap frame = host.frame();
		int knob = host.pixel(R.drawable.move_1, 40, 75);
		// Columns 31 and 109 are inside the 30 to 110 rest span, and 29 and 111 are just outside
		// it, so the knob is back exactly at rest.
		assertEquals(knob, frame.getPixel(31, 740));
		assertEquals(knob, frame.getPixel(109, 740));
		assertTrue(frame.getPixel(29, 740) != knob);
		assertTrue(frame.getPixel(111, 740) != knob);
	}
}
