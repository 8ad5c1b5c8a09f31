/*
 * Checks how MapData turns map 0's walls into the bounds arrays mix, max, miy, may and dir, both
 * in map units and scaled to a 720 x 1280 canvas. It also checks where the hole and the start end
 * up.
 */
package com.evrotia.goscreenlock.theme.rollingball;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MapDataTest {
	private static int[] bounds(int i) {
		return new int[] { MapData.mix[i], MapData.max[i], MapData.miy[i], MapData.may[i], MapData.dir[i] };
	}

	@Test
	public void wallBoundsInMapUnits() {
		GlobalVarlue.mapIndex = 0;
		MapData.initMapData();
		// Vertical: 11 wide from the smaller x; horizontal: 11 high from the smaller y.
		assertArrayEquals(new int[] { 326, 337, 0, 304, 3 }, bounds(0));
		assertArrayEquals(new int[] { 0, 186, 358, 369, 0 }, bounds(1));
		assertEquals(200, GlobalVarlue.END_CEN_X);
		assertEquals(741, GlobalVarlue.END_CEN_Y);
		assertArrayEquals(new int[] { 40, 40, 200, 741 }, MapData.Place);

		// Equal extents count as vertical.
		int[][] square = { { 20, 10, 10, 20, 1 } };
		// A wall from 20, 10 to 10, 20 spans 10 each way, so it counts as vertical: x runs 10 to
		// 21 from the smaller x, and y runs 10 to 20.
		MapData.curWall = square;
		MapData.initWallData();
		assertArrayEquals(new int[] { 10, 21, 10, 20, 1 }, bounds(0));
	}

	@Test
	public void wallBoundsScaledToTheScreen() {
		GlobalVarlue.CanvasW = 720;
		GlobalVarlue.CanvasH = 1280;
		GlobalVarlue.mapIndex = 0;
		MapData.initMapData();
		MapData.initScoalWallData();
		// Scaling widens the vertical wall from 11 to 25 and moves the hole from 200, 741 to 300,
		// 1185.
		assertArrayEquals(new int[] { 489, 514, 0, 486, 3 }, bounds(0));
		assertArrayEquals(new int[] { 0, 279, 572, 597, 0 }, bounds(1));
		assertEquals(300, GlobalVarlue.END_CEN_X);
		assertEquals(1185, GlobalVarlue.END_CEN_Y);
		// The start stays in map units.
		assertEquals(40, MapData.Place[0]);
	}
}
