/*
 * Builds one MoveControl on a 480 x 800 field with a single wall written straight into MapData's
 * statics. Each test places the ball by hand through at(), then calls judgeHit() or moveRun() once
 * and checks the position and speed that result. Setup resets the shared statics before every
 * test.
 */
package com.evrotia.goscreenlock.theme.rollingball;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVibrator;

/**
 * The ball's rules on a 480 x 800 screen with a 32-pixel ball and one wall, x 200 to 217 and
 * y 300 to 600.
 */
@RunWith(RobolectricTestRunner.class)
public class MoveControlTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private final ShadowVibrator vibrator = shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE));

	private MoveControl mc;

	@Before
	public void setUp() {
		GlobalVarlue.CanvasW = 480;
		GlobalVarlue.CanvasH = 800;
		GlobalVarlue.ball_D = 32;
		GlobalVarlue.ball_R = 20;
		GlobalVarlue.hole_R = 20;
		GlobalVarlue.END_CEN_X = 420;
		GlobalVarlue.END_CEN_Y = 100;
		GlobalVarlue.isWin = false;
		GlobalVarlue.canSound = false;
		GlobalVarlue.canVibrate = true;
		MapData.curWall = new int[][] { { 200, 300, 217, 600, 1 } };
		MapData.mix = new int[] { 200 };
		MapData.max = new int[] { 217 };
		MapData.miy = new int[] { 300 };
		MapData.may = new int[] { 600 };
		mc = new MoveControl(new VibratorTest(context), context);
	}

	private void at(int x, int y, float speedX, float speedY) {
		mc.currX = x;
		mc.currY = y;
		mc.speed_X = speedX;
		mc.speed_Y = speedY;
	}

	@Test
	public void aWallStopsTheBallAndBouncesItBackAtKTenths() {
		at(170, 400, 600, 0);
		mc.judgeHit();
		// A hit from the left leaves the ball at 200 less the 32-pixel diameter, 168. The speed of
		// 600 comes back as -180, three tenths reversed.
		assertEquals(200 - 32, mc.currX);
		assertEquals(-180, mc.speed_X, 0.001f);
		// The pattern is 10, 35 for a hit at 600, against 10, 15 at 201.
		assertArrayEquals(new long[] { 10, 35 }, vibrator.getPattern());

		// Coming from the right, the ball stops at the wall's right side less the margin.
		at(210, 400, -100, 0);
		mc.judgeHit();
		// From the right the ball stops at 217 less 3, 214, and -100 becomes 30.
		assertEquals(217 - 3, mc.currX);
		assertEquals(30, mc.speed_X, 0.001f);
	}

	@Test
	public void aCornerHitTwiceAsSteepBouncesBothWays() {
		// The ball's centre at 190, 290 is 14 from the wall's top-left corner.
		at(170, 270, 100, 200);
		mc.judgeHit();
		assertEquals(-60, mc.speed_X, 0.001f);
		assertEquals(-60, mc.speed_Y, 0.001f);
	}

	@Test
	public void screenEdgesStopTheBall() {
		// Past the left and bottom edges, x clamps to 0 and y to 800 less 32, 768. Both speeds
		// reverse at three tenths.
		at(-5, 820, -100, 300);
		mc.judgeHit();
		assertEquals(0, mc.currX);
		assertEquals(800 - 32, mc.currY);
		assertEquals(30, mc.speed_X, 0.001f);
		assertEquals(-90, mc.speed_Y, 0.001f);
	}

	@Test
	public void smallTiltsAddNoSpeedAndALongGapCountsAs20Ms() {
		at(50, 50, 0, 0);
		mc.setAccX(0.04f);
		mc.setAccY(0.1f);
		// The last frame was 1000 ms ago, yet the gap is capped at 20. The x tilt of 0.04 adds no
		// speed, while 0.1 on y does.
		mc.lastTime = System.currentTimeMillis() - 1000;
		mc.moveRun();
		assertEquals(20, mc.gapTime);
		assertEquals(0, mc.speed_X, 0);
		assertEquals(10.8f, mc.speed_Y, 0.001f);
	}

	@Test
	public void theBallWinsOnlyCloserThanTheHoleRadius() {
		// The ball's centre is currX and currY plus ball_R. At 440, 100 it is exactly 20 from the
		// hole at 420, 100, which is not a win; one pixel closer, at 19, it wins.
		at(400 + 20, 80, 0, 0);
		mc.moveRun();
		assertFalse(GlobalVarlue.isWin);
		at(400 + 19, 80, 0, 0);
		mc.moveRun();
		assertTrue(GlobalVarlue.isWin);
	}

	@Test
	public void onlyHitsFasterThan200VibrateAndOnlyWhileVibrationIsOn() {
		at(170, 400, 200, 0);
		mc.judgeHit();
		// A hit at exactly 200 gives no pattern; at 201 it vibrates.
		assertNull(vibrator.getPattern());
		at(170, 400, 201, 0);
		mc.judgeHit();
		assertArrayEquals(new long[] { 10, 15 }, vibrator.getPattern());
		// With canVibrate off, the 600 hit leaves the earlier pattern, 10, 15, unchanged.
		GlobalVarlue.canVibrate = false;
		at(170, 400, 600, 0);
		mc.judgeHit();
		GlobalVarlue.canVibrate = true;
		assertArrayEquals(new long[] { 10, 15 }, vibrator.getPattern());
	}
}
