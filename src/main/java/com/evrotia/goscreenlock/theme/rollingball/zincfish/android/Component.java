/*
 * Base for the drawable, animatable parts of a Screen, holding position, size, visibility, an
 * optional CFMotion and links to a parent Panel or a Screen. On each loop tick the Screen calls
 * animateAllChildren, which moves the motion. Every iTicker ticks it also calls animate and
 * reports the result to the containing Screen as a repaint request. paintCurrentFrame shifts the
 * canvas to the given origin around drawCurrentFrame, which subclasses supply along with onTouch.
 */
package com.evrotia.goscreenlock.theme.rollingball.zincfish.android;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.evrotia.goscreenlock.theme.rollingball.zincfish.android.motion.CFMotion;

public abstract class Component {
	/**
	 * Ticks between animate calls; it must be at least 1, because from 0 the countdown goes
	 * negative and never meets 0 again.
	 */
	protected int iTicker = 0;

	protected int iTickerCount = 0;

	public float iX, iY;

	protected int iWidth, iHeight;

	protected boolean isVisible = false;

	protected boolean animate() {
		return false;
	}

	public CFMotion motion = null;

	public abstract boolean onTouch(MotionEvent event);

	protected Context context = null;

	protected Screen screen = null;

	/**
	 * The countdown starts full, so the first animate call comes after iTicker ticks.
	 */
	public Component(Context context, int iTicker, float iX, float iY,
			int iWidth, int iHeight) {
		this.context = context;
		this.iTicker = iTicker;
		this.iX = iX;
		this.iY = iY;
		this.iWidth = iWidth;
		this.iHeight = iHeight;
		this.iTickerCount = this.iTicker;

	}

	protected abstract void drawCurrentFrame(Canvas canvas);

	public void setSize(int iWidth, int iHeight) {
		this.iWidth = iWidth;
		this.iHeight = iHeight;
	}

	public void paintCurrentFrame(Canvas canvas, float originX, float originY) {
		canvas.translate(originX, originY);
		// 绘制当前帧图像
		drawCurrentFrame(canvas);
		// Translating back, rather than saving and restoring, returns the canvas to the caller's
		// origin for the next component.
		canvas.translate(-originX, -originY);
	}
	
	public void reSetComp() {
		
	}

	public float getAbsoluteX() {
		return iX;
	}

	public float getAbsoluteY() {
		return iY;
	}

	protected Panel parent = null;

	protected boolean unlocked = false;

	/**
	 * Bounds are absolute and exclusive at the edges; unlocked makes every point count as inside.
	 */
	protected boolean isTouchedIn(float touchX, float touchY) {
		return (touchX > getAbsoluteX()
				&& touchX < getAbsoluteX() + getWidth()
				&& touchY > getAbsoluteY() && touchY < getAbsoluteY()
				+ getHeight())
				|| unlocked;
	}

	public void attachAnimator(CFMotion animator) {
		motion = animator;
	}

	public void detachAnimator(CFMotion animator) {
		// This only clears the motion if animator is still the current one, so a stale motion
		// cannot detach a newer one.
		if (animator != null && motion == animator) {
			motion = null;
		}
	}

	public Panel getContainingPanel() {
		return parent;
	}

	public boolean isVisible() {
		return isVisible;
	}

	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

	public int getWidth() {
		return iWidth;
	}

	public int getHeight() {
		return iHeight;
	}

	public void setX(int x) {
		iX = x;
	}

	public void setY(int y) {
		iY = y;
	}

	/**
	 * Caches the screen found through the parent chain; returns null if neither a screen nor a
	 * parent is set.
	 */
	public Screen getContainingScreen() {
		if (this.screen != null)
			return this.screen;
		if (parent != null) {
			screen = parent.getContainingScreen();
			return screen;
		}
		return null;
	}

	public void animateAllChildren() {
		if (motion != null) {
			// The motion moves every tick, before animate reads its position.
			motion.move();
		}

		// 控制逻辑变化周期
		iTickerCount--;
		if (iTickerCount == 0) {
			boolean isAnimate = animate();
			if (getContainingScreen() != null)
				getContainingScreen().setAnimateRun(isAnimate);
			iTickerCount = iTicker;
		}
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
}
