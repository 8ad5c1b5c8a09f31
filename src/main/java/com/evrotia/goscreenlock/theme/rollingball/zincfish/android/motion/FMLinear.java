package com.evrotia.goscreenlock.theme.rollingball.zincfish.android.motion;

/**
 * Straight-line motion from (startX, startY) to (endX, endY). It starts at the speed given by
 * (speedX, speedY) along the line and gains acceleration pixels a step; the step that passes the
 * end stops exactly on it, and the motion finishes on the first move after the end was read.
 * id and type tag the motion for its caller; the path does not depend on them.
 */
public class FMLinear extends CFMotion {
	private float length;

	private float speed;

	private float acceleration;

	private float travelled = 0;

	public FMLinear(int id, int type, float startX, float startY, float endX,
			float endY, float acceleration, float speedX, float speedY) {
		super(startX, startY, endX, endY);
		this.acceleration = acceleration;
		length = (float) Math.hypot(endX - startX, endY - startY);
		// Only the part of the start speed along the line counts, e.g. -48 on a line to the left
		// is 48.
		speed = length == 0 ? 0 : (speedX * (endX - startX) + speedY * (endY - startY)) / length;
	}

	@Override
	public void move() {
		if (finished) {
			return;
		}
		if (curX == endX && curY == endY) {
			finished = endRead;
			return;
		}
		speed += acceleration;
		travelled += speed;
		if (travelled >= length) {
			curX = endX;
			curY = endY;
		} else {
			curX = startX + (endX - startX) * travelled / length;
			curY = startY + (endY - startY) * travelled / length;
		}
	}
}
