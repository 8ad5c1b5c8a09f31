/*
 * Starts the theme in the example host with the unlock sound on or off, and records every
 * MediaPlayer that Robolectric creates. A full sideways tilt must roll the ball across until an
 * edge or wall stops it, with a vibration. A ball moved into the hole must win, start the sound
 * only when it is on, show the win animation and send exactly one unlock broadcast. win() moves
 * the ball only while the loop is paused.
 */
package com.evrotia.goscreenlock.theme.rollingball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Vibrator;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Tilt, win and the lifecycle, through the theme as the example host joins it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayTest {
	private final ExampleHost host = new ExampleHost();

	private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

	@After
	public void stop() {
		host.stop();
	}

	private MoveControl start(boolean isunlocksound) throws Exception {
		// The listener is set before start, so any player the theme creates later is recorded.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		host.start(ExampleHost.settings(false, "default", isunlocksound, false, 0));
		return host.ball();
	}

	@Test
	public void tiltRollsTheBallUntilAWallOrEdgeStopsIt() throws Exception {
		MoveControl ball = start(false);
		GlobalVarlue.canVibrate = true;
		int x = ball.currX, y = ball.currY;
		// One side of the screen up: the ball rolls across, toward the middle, until a wall or an
		// edge stops it.
		boolean right = x < 240;
		// The side is picked so the ball rolls toward the middle: a tilt of -9.8 on x moves it to
		// larger x.
		host.tilt(right ? -9.8f : 9.8f, 0);
		host.run(300);
		assertTrue(right ? ball.currX > x : ball.currX < x);
		// Rolling sideways may shift y by a few pixels, so 8 is allowed.
		assertEquals(y, ball.currY, 8);
		// After three seconds, 300 ms more with no change in x shows the ball has stopped.
		host.run(3000);
		x = ball.currX;
		host.run(300);
		assertEquals(x, ball.currX);
		// On the right the ball stops at the canvas width less the diameter less 3, and on the
		// left at 0. A wall stops it at mix less the diameter coming from the left, or at max less
		// 3 coming from the right.
		boolean stopped = x == (right ? 480 - GlobalVarlue.ball_D - 3 : 0);
		for (int i = 0; i < MapData.curWall.length; i++) {
			stopped |= x == (right ? MapData.mix[i] - GlobalVarlue.ball_D : MapData.max[i] - 3);
		}
		assertTrue("stopped at " + x, stopped);
		Vibrator vibrator = (Vibrator) host.activity.getSystemService(Context.VIBRATOR_SERVICE);
		// Any pattern shows that the stopping hit vibrated.
		assertNotNull(shadowOf(vibrator).getPattern());
	}

	private void win() throws Exception {
		MoveControl ball = host.ball();
		host.screen.onPause();
		host.run(100);
		ball.currX = GlobalVarlue.END_CEN_X - GlobalVarlue.hole_R;
		ball.currY = GlobalVarlue.END_CEN_Y - GlobalVarlue.hole_R;
		host.screen.onResume();
		// The loop resumes with the ball placed by the hole, and the win must follow within five
		// seconds.
		assertTrue(host.until(() -> GlobalVarlue.isWin, 5000));
	}

	@Test
	public void theBallInTheHolePlaysTheSoundAnimatesAndUnlocks() throws Exception {
		start(true);
		win();
		// Exactly one player was made, and it was started.
		assertEquals(1, players.size());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		// The win animation shows in place of the ball, above the hole.
		Bitmap frame = host.frame();
		// The animation's top-left is expected 31 pixels left of, and 141 above, the ball's corner
		// at END_CEN minus hole_R. So its pixel 51, 130 falls at that corner plus 20 across and
		// minus 11 down.
		int y = GlobalVarlue.END_CEN_Y - GlobalVarlue.hole_R - 141;
		assertEquals(host.pixel(R.drawable.splash_hvga_0030, 51, 130), frame.getPixel(
				GlobalVarlue.END_CEN_X - GlobalVarlue.hole_R - 31 + 51, y + 130));
		assertTrue(host.until(() -> !host.unlocks.isEmpty(), 5000));
		assertEquals("com.evrotia.goscreenlock.theme.rollingball", host.unlocks.get(0));
		// Half a second more with still one broadcast shows the win sends its unlock only once.
		host.run(500);
		assertEquals(1, host.unlocks.size());
	}

	@Test
	public void noSoundWhenUnlockSoundIsOff() throws Exception {
		start(false);
		win();
		// With the sound off, no player is created at all.
		assertTrue(players.isEmpty());
	}
}
