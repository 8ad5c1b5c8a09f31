/*
 * Tests of FMLinear's stepping along a line. Each move() advances the current position, and
 * isFinished and the coordinates are checked after each step: acceleration along the line, a
 * negative start speed on a leftward line, and a zero-length line.
 */
package com.evrotia.goscreenlock.theme.rollingball.zincfish.android.motion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FMLinearTest {
	@Test
	public void acceleratesAlongTheLineAndStopsOnTheEnd() {
		FMLinear motion = new FMLinear(1, 0, 0, 0, 100, 0, 5, 0, 0);
		// The steps grow by 5 each move (5, 10, 15, 20, 25), and the next step of 30 would reach
		// 105, so the position stops at 100.
		float[] path = { 5, 15, 30, 50, 75, 100 };
		for (float x : path) {
			motion.move();
			assertFalse(motion.isFinished());
			assertEquals(x, motion.getCurX(), 0.001f);
		}
		// The move that reaches 100 still reports unfinished; only the following move finishes.
		motion.move();
		assertTrue(motion.isFinished());
		assertEquals(100, motion.getCurX(), 0.001f);
	}

	@Test
	public void startSpeedCountsAlongTheLine() {
		// -48 on a line to the left is 48 toward the end, plus 5 a step.
		FMLinear motion = new FMLinear(1, 1, 480, 0, 0, 0, 5, -48, 0);
		motion.move();
		// 480 minus 48 minus 5 gives 427 after the first move.
		assertEquals(480 - 53, motion.getCurX(), 0.001f);
		assertEquals(480, motion.getStartX(), 0);
		assertEquals(0, motion.getEndX(), 0);
	}

	@Test
	public void finishesOnlyAfterTheEndWasRead() {
		// With start and end both at 30,7, three moves stay at 30 unfinished and the fourth
		// finishes.
		FMLinear motion = new FMLinear(1, 2, 30, 7, 30, 7, 5, 0, 0);
		motion.move();
		motion.move();
		motion.move();
		assertFalse(motion.isFinished());
		assertEquals(30, motion.getCurX(), 0);
		motion.move();
		assertTrue(motion.isFinished());
	}
}
