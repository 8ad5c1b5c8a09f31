/*
 * Starts the theme through the example host and checks its answer to each host call. onStart
 * copies the bundle into static fields and keeps them when given null. While paused, the
 * accelerometer listener is gone and a won game sends no unlock; onResume brings both back. A new
 * surface puts the ball back at the map's start unless the slider unlocked. Reading Screen's
 * private screenThread, the tests check that onDestroy and surfaceDestroyed end the loop and that
 * onResume starts a new one.
 */
package com.evrotia.goscreenlock.theme.rollingball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.evrotia.goscreenlock.theme.rollingball.unlockslide.SlidelockComponent;
import com.evrotia.goscreenlock.theme.rollingball.zincfish.android.Screen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

/**
 * The host's calls and settings, through the theme as the example host joins it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LifecycleTest {
	private final ExampleHost host = new ExampleHost();

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void onStartTakesTheHostSettingsAndANullBundleKeepsThem() {
		host.start(ExampleHost.settings(false, "dd.MM.yy", true, true, 1));
		// A null bundle keeps the values from start: date off, "dd.MM.yy", sound on, isquake on,
		// istime24 1.
		host.screen.onStart(null);
		assertFalse(GameScreen.mIsDisplayDate);
		assertEquals("dd.MM.yy", GameScreen.mDateFormat);
		assertTrue(GlobalVarlue.canSound);
		assertTrue(SlidelockComponent.isquake);
		assertEquals(1, GlobalVarlue.istime24);
		// A second bundle overwrites each of them.
		host.screen.onStart(ExampleHost.settings(true, "default", false, false, 0));
		assertTrue(GameScreen.mIsDisplayDate);
		assertEquals("default", GameScreen.mDateFormat);
		assertFalse(GlobalVarlue.canSound);
		assertFalse(SlidelockComponent.isquake);
		assertEquals(0, GlobalVarlue.istime24);
	}

	@Test
	public void pauseStopsTheSensorAndTheLoopAndResumeRestartsThem() {
		host.start(ExampleHost.settings(false, "default", false, false, 0));
		assertTrue(shadowOf(host.sensorManager).hasListener(GameScreen.sensorTest));
		host.screen.onPause();
		assertFalse(shadowOf(host.sensorManager).hasListener(GameScreen.sensorTest));
		// The pause is given 100 ms to take hold before the win flag is set, as the ball helpers
		// do before moving the ball.
		host.run(100);
		// A won game sends the unlock broadcast only while the loop runs.
		GlobalVarlue.isWin = true;
		host.run(1000);
		assertTrue(host.unlocks.isEmpty());
		host.screen.onResume();
		assertTrue(shadowOf(host.sensorManager).hasListener(GameScreen.sensorTest));
		// After resume the held-back broadcast arrives within three seconds.
		assertTrue(host.until(() -> !host.unlocks.isEmpty(), 3000));
	}

	/**
	 * Moves the ball to 200, 200 while paused, then replaces the surface and resumes. Callers set
	 * slickUnLock first, since the ball's final place depends on it.
	 */
	private void newSurfaceWithBallAt200() throws Exception {
		MoveControl ball = host.ball();
		host.screen.onPause();
		host.run(100);
		ball.currX = 200;
		ball.currY = 200;
		host.screen.surfaceDestroyed(host.screen.getHolder());
		host.screen.surfaceCreated(host.screen.getHolder());
		host.screen.onResume();
	}

	@Test
	public void resumeOnANewSurfacePutsTheBallBackUnlessTheSliderUnlocked() throws Exception {
		host.start(ExampleHost.settings(false, "default", false, false, 0));
		GlobalVarlue.slickUnLock = false;
		newSurfaceWithBallAt200();
		// Place holds the map's start in map units, 40, 40 on map 0.
		assertEquals(MapData.Place[0], host.ball().currX);
		assertEquals(MapData.Place[1], host.ball().currY);

		GlobalVarlue.slickUnLock = true;
		newSurfaceWithBallAt200();
		// The flag is reset before the asserts, so a failure can't leave it set for later tests.
		GlobalVarlue.slickUnLock = false;
		// The resumed loop may nudge the ball, hence the 8-pixel margin.
		assertEquals(200, host.ball().currX, 8);
		assertEquals(200, host.ball().currY, 8);
	}

	/**
	 * Read anew on each call, so after a new surface it returns the new thread.
	 */
	private Thread loop() throws Exception {
		Field field = Screen.class.getDeclaredField("screenThread");
		field.setAccessible(true);
		return (Thread) field.get(host.screen);
	}

	@Test
	public void onDestroyEndsTheLoop() throws Exception {
		host.start(ExampleHost.settings(false, "default", false, false, 0));
		Thread loop = loop();
		assertTrue(loop.isAlive());
		host.screen.onDestroy();
		// The join is bounded at one second, so a loop that never ends fails the assert instead of
		// hanging the run.
		loop.join(1000);
		assertFalse(loop.isAlive());
	}

	@Test
	public void aDestroyedSurfaceEndsItsLoopAndResumeStartsANewOne() throws Exception {
		host.start(ExampleHost.settings(false, "default", false, false, 0));
		Thread loop = loop();
		host.screen.surfaceDestroyed(host.screen.getHolder());
		loop.join(1000);
		assertFalse(loop.isAlive());
		host.screen.surfaceCreated(host.screen.getHolder());
		host.screen.onResume();
		assertTrue(loop().isAlive());
	}
}
