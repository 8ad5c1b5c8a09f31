/*
 * A SurfaceView that runs a drawing thread for a list of top-level components. The thread, started
 * from surfaceCreated, loops in three steps. It animates every component while holding the
 * Screen's lock, and repaints the background and then each component in list order, but only if
 * something requested it. It then sleeps for the rest of iFrameDelay. Touches go to the components
 * from last to first and stop at the first one that accepts, which also requests a repaint. List
 * changes, painting and touch handling all synchronize on the Screen, so they do not interleave
 * with the animate step.
 */
package com.evrotia.goscreenlock.theme.rollingball.zincfish.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.evrotia.goscreenlock.theme.rollingball.GlobalVarlue;

import java.util.ArrayList;

public class Screen extends SurfaceView implements SurfaceHolder.Callback,
		View.OnTouchListener, Runnable {
	/**
	 * Target length of one loop pass in milliseconds.
	 */
	protected int iFrameDelay = 1000;

	protected Thread screenThread;

	protected ArrayList<Component> toShowCompentList = new ArrayList<Component>();

	protected Bitmap bgImage = null;

	protected int backGroundColor = 0;

	/**
	 * The gradient's second colour. setGradientBg turns the gradient on, setBgColor turns it off.
	 */
	protected int gradientBGColor = -1;

	protected boolean isGradient = false;

	protected boolean isHorizontal = false;

	/**
	 * Repaint request set by components and by touch handling, and cleared by the loop just before
	 * it draws.
	 */
	protected volatile boolean isAnimateRun = false;

	private Paint paint = new Paint();

	private SurfaceHolder holder = null;

	protected volatile boolean isRunning = true;

	/**
	 * While set, the loop only sleeps in 50 ms steps and neither animates nor draws.
	 */
	private volatile boolean mIsPause = false;

	/**
	 * Becomes true after the first surfaceCreated, so later creations do not start a thread there.
	 */
	protected boolean resumeStart = false;

	public Screen(int _iframeDelay, Context context) {
		super(context);
		this.iFrameDelay = _iframeDelay;
		holder = getHolder();
		holder.addCallback(this);
		this.setOnTouchListener(this);
	}

	public Screen(Context context, AttributeSet attrs) {
		super(context, attrs);
		iFrameDelay = 50;
		holder = getHolder();
		holder.addCallback(this);
		this.setOnTouchListener(this);
	}

	protected synchronized void paint(Canvas canvas) {
		// A background bitmap is drawn unscaled at the origin; otherwise the whole view is filled
		// with a solid colour or with a gradient built afresh on each paint.
		if (bgImage != null) {
			canvas.drawBitmap(bgImage, 0, 0, paint);
		} else {
			if (!isGradient) {
				// Clears any gradient shader left on the shared Paint from an earlier frame.
				paint.setShader(null);
				paint.setColor(backGroundColor);
			} else {
				Shader mShader;
				if (isHorizontal) {
					mShader = new LinearGradient(0, 0, this.getWidth(), 0,
							backGroundColor, gradientBGColor, Shader.TileMode.CLAMP);
				} else {
					mShader = new LinearGradient(0, 0, 0, this.getHeight(),
							backGroundColor, gradientBGColor, Shader.TileMode.CLAMP);
				}
				paint.setShader(mShader);
			}
			canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		}

		int i = 0;
		// List order is stacking order: later components draw on top, matching the reverse order
		// used for touches.
		while (toShowCompentList != null && i < toShowCompentList.size()) {
			Component comp = toShowCompentList.get(i);
			comp.paintCurrentFrame(canvas, comp.iX, comp.iY);
			i++;
		}
	}

	/**
	 * Re-adding moves the component to the top, links it to this screen so getContainingScreen
	 * finds it, and requests a repaint.
	 */
	public synchronized void addComponent(Component c) {
		if (c != null) {
			if (toShowCompentList.indexOf(c) != -1) {
				toShowCompentList.remove(c);
			}
			c.screen = this;
			toShowCompentList.add(c);
			updateScreen();
		}
	}

	public synchronized void insertBefore(Component anchor, Component c) {
		int index = toShowCompentList.indexOf(anchor);
		// A missing anchor puts the component first, at the bottom; insertAfter puts it last
		// instead; neither method requests a repaint.
		if (index == -1) {
			toShowCompentList.add(0, c);
		} else {
			toShowCompentList.add(index, c);
		}
		c.screen = this;
	}

	public synchronized void insertAfter(Component anchor, Component c) {
		int index = toShowCompentList.indexOf(anchor);
		if (index == -1) {
			toShowCompentList.add(c);
		} else {
			toShowCompentList.add(index + 1, c);
		}
		c.screen = this;
	}

	public synchronized void removeAllComponents() {
		toShowCompentList.clear();
	}

	public synchronized int indexOfComponent(Component c) {
		return toShowCompentList.indexOf(c);
	}

	public synchronized void removeComponent(Component c) {
		if (c != null) {
			toShowCompentList.remove(c);
			updateScreen();
		}
	}

	protected void doThreadPause() {
		mIsPause = true;
	}

	protected void doThreadRestart() {
		mIsPause = false;
	}

	@Override
	public void run() {
		while (isRunning) {
			if (this.mIsPause) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				continue;
			}
			long lastTime = System.currentTimeMillis();

			synchronized (this) {
				for (int i = 0; i < toShowCompentList.size(); i++) {
					Component comp = toShowCompentList.get(i);
					comp.animateAllChildren();
				}
			}

			if (this.isAnimateRun) {
				// Clearing the flag before drawing means a request made during this paint triggers
				// the next frame; if lockCanvas returns null, the frame and its request are
				// dropped.
				isAnimateRun = false;
				Canvas canvas = holder.lockCanvas();
				if (canvas != null) {
					paint(canvas);
					holder.unlockCanvasAndPost(canvas);
				}
			}

			// Elapsed time of this pass, e.g. with a 50 ms delay a 12 ms pass sleeps 38 ms, and a
			// pass over 50 ms does not sleep.
			lastTime = System.currentTimeMillis() - lastTime;

			if (lastTime < iFrameDelay) {
				try {
					Thread.sleep(iFrameDelay - lastTime);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	public final void setAnimateRun(boolean isRunning) {
		this.isAnimateRun = this.isAnimateRun | isRunning;
	}

	public void updateScreen() {
		isAnimateRun = true;
	}

	public void setBgColor(int bg) {
		backGroundColor = bg;
		isGradient = false;
	}

	public void setBgImage(Bitmap bg) {
		bgImage = bg;
	}

	public void setGradientBg(int bgcolor, int gradientColor,
			boolean isHorizontal) {
		backGroundColor = bgcolor;
		gradientBGColor = gradientColor;
		this.isHorizontal = isHorizontal;
		isGradient = true;
	}

	public int getFrameDelay() {
		return iFrameDelay;
	}

	public void setFrameDelay(int iFrameDelay) {
		this.iFrameDelay = iFrameDelay;
	}

	// SurfaceHolder.Callback
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Only the height is recorded, in the shared global.
		GlobalVarlue.CanvasH = height;
	}

	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		isRunning = true;
		// The thread is started only on the first creation; after a destroyed surface, onResume
		// starts the loop again.
		if (!resumeStart && screenThread == null) {
			screenThread = new Thread(this);
			screenThread.start();
		}
		resumeStart = true;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		// The loop ends before the surface goes; onResume starts a new one.
		isRunning = false;
		try {
			if (screenThread != null) {
				// join blocks until the loop sees isRunning false, which can take up to one frame
				// delay.
				screenThread.join();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		screenThread = null;
		// Leaves the pause flag set, so a newly started loop idles until doThreadRestart clears
		// it.
		mIsPause = true;
	}

	// implement the View.OnTouchListener
	@Override
	public synchronized boolean onTouch(View view, MotionEvent event) {

		// The topmost component is tried first; the method always returns true, so the view
		// consumes every touch.
		for (int i = toShowCompentList.size() - 1; i >= 0; i--) {
			Component comp = toShowCompentList.get(i);

			if (comp.onTouch(event)) {
				updateScreen();
				break;
			}
		}

		return true;
	}

}
