package com.evrotia.goscreenlock.theme.rollingball.zincfish.android.motion;

/**
 * A motion from a start point to an end point, stepped once a frame by Component through move().
 * The component reads the position with getCurX() while isFinished() is false.
 */
public abstract class CFMotion {
	protected float startX, startY;

	protected float endX, endY;

	protected float curX, curY;

	protected boolean finished = false;

	/**
	 * Set once getCurX() has handed out the end point, so a component that animates less often
	 * than the motion moves still receives it before the motion finishes.
	 */
	protected boolean endRead = false;

	public CFMotion(float startX, float startY, float endX, float endY) {
		this.startX = curX = startX;
		this.startY = curY = startY;
		this.endX = endX;
		this.endY = endY;
	}

	/**
	 * Advances the motion one step.
	 */
	public abstract void move();

	public boolean isFinished() {
		return finished;
	}

	public float getCurX() {
		if (curX == endX && curY == endY) {
			endRead = true;
		}
		return curX;
	}

	public float getStartX() {
		return startX;
	}

	public float getEndX() {
		return endX;
	}
}
