/*
 * Acts as a tappable image that, for the lock type, toggles an unlock view on the screen. The
 * saved "unlock_style" preference chooses the view: "0" gives a slide lock with an optional clock
 * banner above it, and any other value gives a two-way slide lock with a clock. While a lock view
 * is shown, the screen's lock button is removed from the screen. hideSlide() or a second tap
 * removes the view and puts the lock button back. The lock and clock components are kept in
 * fields, so only one view of each kind exists at a time.
 */
package com.evrotia.goscreenlock.theme.rollingball.component;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.evrotia.goscreenlock.theme.rollingball.GameScreen;
import com.evrotia.goscreenlock.theme.rollingball.GlobalVarlue;
import com.evrotia.goscreenlock.theme.rollingball.R;
import com.evrotia.goscreenlock.theme.rollingball.unlockslide.DualSlidelockComponent;
import com.evrotia.goscreenlock.theme.rollingball.unlockslide.SlidelockComponent;
import com.evrotia.goscreenlock.theme.rollingball.zincfish.android.Component;

public class ImageButtonComponent extends Component {
	private Bitmap mImg = null;
	private Bitmap mImgBack = null;
	private Bitmap mShownImg = null;
	private boolean isDown = false;
	private Paint mPaint = new Paint();
	private int mType = TYPE_LOCK;

	public static final int TYPE_HELP = 0;
	public static final int TYPE_LOCK = 1;
	/**
	 * At most one of slideLock and dualLock is non-null at a time, and null means that view is not
	 * currently shown.
	 */
	SlidelockComponent slideLock = null;
	ClockComponent clock = null;
	AndroidClockComponent androidClock = null;
	DualSlidelockComponent dualLock = null;

	public ImageButtonComponent(Context context, int x, int y, int width,
			int height, Bitmap img, int type) {
		super(context, 1, x, y, width, height);
		mImg = img;
		mType = type;
		mPaint.setAntiAlias(true);
		// The back bitmap is decoded only for the lock type, so it stays null for the help type.
		if (type == TYPE_LOCK) {
			mImgBack = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.back);
		}
		// mShownImg is the bitmap actually drawn, and it is reset to mImg whenever a lock is
		// dismissed.
		mShownImg = mImg;
	}

	@Override
	protected void drawCurrentFrame(Canvas canvas) {
		if (mShownImg != null) {
			canvas.drawBitmap(mShownImg, 0, 0, mPaint);
		}
	}

	/**
	 * Removes the slide lock and its clock, or else the two-way lock and its clock, then re-adds
	 * the screen's lock button and restores the normal image.
	 */
	public void hideSlide() {

		if (slideLock != null) {
			screen.removeComponent(slideLock);
			screen.removeComponent(clock);
			slideLock = null;

		} else if (dualLock != null) {
			screen.removeComponent(dualLock);
			screen.removeComponent(androidClock);
			dualLock = null;
		}
		screen.addComponent(((GameScreen) screen).mLockButton);
		mShownImg = mImg;

	}

	@Override
	public boolean onTouch(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		// The hit area reaches one width and one height beyond the component on every side, three
		// times its size. With an absolute x of 100 and a width of 40, touches between 60 and 180
		// count.
		if (x > getAbsoluteX() - getWidth()
				&& x < getAbsoluteX() + getWidth() * 2
				&& y > getAbsoluteY() - getHeight()
				&& y < getAbsoluteY() + getHeight() * 2) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// An UP event only acts if a DOWN event landed inside the area first, so a drag
				// that starts elsewhere does not trigger the button.
				if (!isDown) {
					return false;
				} else {
					isDown = false;
				}
				switch (mType) {
				case TYPE_LOCK: {
					SharedPreferences sharedPreferences = getContext()
							.getSharedPreferences(
									"com.gau.screenguru.rollingball_preferences",
									Context.MODE_PRIVATE);
					String unlock_style = sharedPreferences.getString(
							"unlock_style", "0");
					// An unset preference defaults to "0", the single slide lock.
					if (unlock_style.equals("0")) {
						if (slideLock == null) {
							screen.removeComponent(((GameScreen) screen).mLockButton);
							Bitmap bg = null;
							// The clock banner is created only when date display is enabled; its
							// height comes from the top bitmap.
							if (GameScreen.mIsDisplayDate) {
								bg = BitmapFactory.decodeResource(
										context.getResources(), R.drawable.top_bg);
								clock = new ClockComponent(context, 0, 0,
										GlobalVarlue.CanvasW, bg.getHeight(), bg);
								screen.addComponent(clock);
							}
							bg = BitmapFactory.decodeResource(
									context.getResources(), R.drawable.bottom_bg);
							Bitmap button = BitmapFactory.decodeResource(
									context.getResources(), R.drawable.move_1);
							// The slide lock is pinned to the bottom edge, with its y set to the
							// canvas height minus the height of the bottom bitmap.
							slideLock = new SlidelockComponent(context, 0,
									GlobalVarlue.CanvasH - bg.getHeight(),
									GlobalVarlue.CanvasW, bg.getHeight(), bg,
									button);
							screen.addComponent(slideLock);
						} else {
							screen.removeComponent(slideLock);
							screen.addComponent(((GameScreen) screen).mLockButton);
							slideLock = null;
							mShownImg = mImg;
						}
					} else {
						if (dualLock == null) {
							screen.removeComponent(((GameScreen) screen).mLockButton);

							// The clock starts one fifth of the way down the canvas and is one
							// fifth of the canvas tall.
							androidClock = new AndroidClockComponent(context, 0,
									GlobalVarlue.CanvasH / 5, GlobalVarlue.CanvasW,
									GlobalVarlue.CanvasH / 5);
							screen.addComponent(androidClock);

							// The two-way lock starts two thirds of the way down, full width and
							// 20 pixels tall.
							dualLock = new DualSlidelockComponent(context, 0,
									GlobalVarlue.CanvasH * 2 / 3,
									GlobalVarlue.CanvasW, 20);
							screen.addComponent(dualLock);
						} else {
							screen.removeComponent(dualLock);
							screen.addComponent(((GameScreen) screen).mLockButton);
							dualLock = null;
							mShownImg = mImg;
						}
					}

				}
					break;
				default:
					break;
				}
			} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
				isDown = true;
			}
			// Any event inside the hit area is consumed, even one that triggers nothing; events
			// outside it are passed on.
			return true;
		}
		return false;
	}
}
