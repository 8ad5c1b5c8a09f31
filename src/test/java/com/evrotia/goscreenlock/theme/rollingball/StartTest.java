/*
 * Tests of the screen's first painted frame and of rebuilding on a surface change. The first test
 * reads the skin and map the start chose, then checks that the back, every wall, the hole, the
 * ball and the lock button are painted where MapData and the ball's position put them. The second
 * test checks that surfaceChanged replaces the lock button component rather than adding a second
 * one.
 */
package com.evrotia.goscreenlock.theme.rollingball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;

import com.evrotia.goscreenlock.theme.rollingball.component.ImageButtonComponent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	private final ExampleHost host = new ExampleHost();

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void paintsBoardWallsHoleBallAndLockButton() throws Exception {
		host.start(ExampleHost.settings(true, "default", true, false, 0));
		host.run(100);
		int skin = GlobalVarlue.SkinSetting;
		int map = GlobalVarlue.mapIndex;
		// The skin indexes the three-entry drawable arrays below and the map indexes MapData.END,
		// so both must stay in these ranges.
		assertTrue(skin >= 0 && skin <= 2 && map >= 0 && map <= 8);
		MoveControl ball = host.ball();
		// Map 1 starts past the right edge and on a wall, where the first frame stops the ball.
		assertEquals(MapData.END[map][0], ball.currX, 8);
		// The ball may lie up to 8 pixels from its map's start point, because the first frame can
		// move it.
		assertEquals(MapData.END[map][1], ball.currY, 8);

		Bitmap frame = host.frame();
		int back = new int[] { R.drawable.back1, R.drawable.back2, R.drawable.back3 }[skin];
		assertEquals(host.pixel(back, 20, 10),
				frame.getPixel(5, 795));
		int wall = host.pixel(new int[] { R.drawable.wall1, R.drawable.wall2, R.drawable.wall3 }[skin],
				20, 10);
		// Each wall is sampled at the midpoint of its min and max corners; a wall spanning x 0 to
		// 20 is read at x 10.
		for (int i = 0; i < MapData.curWall.length; i++) {
			assertEquals("wall " + i, wall, frame.getPixel((MapData.mix[i] + MapData.max[i]) / 2,
					(MapData.miy[i] + MapData.may[i]) / 2));
		}
		assertEquals(host.pixel(R.drawable.hole, 20, 10),
				frame.getPixel(MapData.END[map][2], MapData.END[map][3]));
		// currX and currY are the ball's top-left corner, so 16 pixels in from there lands inside
		// the drawn ball.
		assertEquals(host.pixel(R.drawable.ball, 20, 10),
				frame.getPixel(ball.currX + 16, ball.currY + 16));
		// The 80 x 80 lock button sits in the bottom-right corner, its disc in the corner's end.
		int lock = host.pixel(R.drawable.lock_l, 53, 32);
		assertEquals(lock, frame.getPixel(453, 752));
		assertEquals(lock, frame.getPixel(476, 773));
	}

	@Test
	public void aChangedSurfaceGetsOneNewBoardAndButtonInPlaceOfTheOld() {
		host.start(ExampleHost.settings(true, "default", true, false, 0));
		// Kept so that the test can show that the old button left the component list.
		ImageButtonComponent first = host.screen.mLockButton;
		host.screen.surfaceChanged(host.screen.getHolder(), PixelFormat.RGBA_8888, 480, 800);
		// indexOfComponent gives -1 for the old button, and the new button sits second in the
		// list.
		assertEquals(-1, host.screen.indexOfComponent(first));
		assertEquals(1, host.screen.indexOfComponent(host.screen.mLockButton));
	}
}
