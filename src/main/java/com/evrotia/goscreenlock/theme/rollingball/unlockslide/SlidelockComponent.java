/*
 * Draws and drives a slide-to-unlock bar made of a stretched background bitmap, a hint text with a
 * moving light sweep, and a button bitmap that the user drags from the left margin toward the
 * right. On each tick, Screen's loop calls animateAllChildren, which advances any attached motion
 * and then calls animate here. animate copies the motion's x into buttonX and steps the sweep, and
 * Screen's paint later calls drawCurrentFrame. Touches arrive through onTouch. A release far
 * enough right vibrates (if isquake is set), sets GlobalVarlue.slickUnLock and sends a broadcast.
 * Any other release slides the button back, and all other events go to a GestureDetector whose
 * onScroll and onFling place the button.
 */
package com.evrotia.goscreenlock.theme.rollingball.unlockslide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.evrotia.goscreenlock.theme.rollingball.GlobalVarlue;
import com.evrotia.goscreenlock.theme.rollingball.R;
import com.evrotia.goscreenlock.theme.rollingball.zincfish.android.Component;
import com.evrotia.goscreenlock.theme.rollingball.zincfish.android.motion.CFMotion;
import com.evrotia.goscreenlock.theme.rollingball.zincfish.android.motion.FMLinear;

public class SlidelockComponent extends Component implements GestureDetector.OnGestureListener {
	private GestureDetector mDetector = null;

	private Bitmap bottomBg;

	private Bitmap button;

	private Paint mPaint;

	// for text lighting
	private boolean isLighting = true;

	/**
	 * Left x of the light gradient in text coordinates; it climbs by MOVE_STEP per animate call
	 * from -textWidth and wraps back once it reaches 3 * textWidth.
	 */
	private float lightOffset = 0;

	private static final int WHITE_COLOR = 0xFFFFFFFF;

	private static final int GRAY_COLOR = 0xFF444444;

	/**
	 * With null positions the five stops are spread evenly, so only the last quarter of each span
	 * turns white; MIRROR tiling reflects that span so the highlight shows as a band.
	 */
	private static final int[] GRADIENT_COLOR = new int[] { GRAY_COLOR,
			GRAY_COLOR, GRAY_COLOR, GRAY_COLOR, WHITE_COLOR };

	private static final int MOVE_STEP = 4;

	/**
	 * Half the background bitmap width, used for the left and right end caps.
	 */
	private int BORDER_WIDTH;

	/**
	 * One fifth of the background width, the width of each repeated middle tile.
	 */
	private int MID_WIDTH;

	private float buttonX, buttonY, textX, textY, textWidth;

	private float paddingRight = 1.5f;
	
	private Vibrator vt ;
	
	/**
	 * Static, so one setting applies to every instance; when true, a successful release vibrates
	 * for 100 ms.
	 */
	public static boolean isquake = false ;
	
	/**
	 * Holds the height passed to the latest constructor, taken before init resizes the component
	 * to the background bitmap's height.
	 */
	public static int slideHeight = 0;

	/**
	 * TEXT and MARGIN are static, so building an instance changes them for every instance; init
	 * must run last because it measures TEXT and both bitmaps.
	 */
	public SlidelockComponent(Context context, float iX, float iY, int iWidth,
			int iHeight, Bitmap bg, Bitmap arrow) {
		super(context, 1, iX, iY, iWidth, iHeight);
		vt = ( Vibrator )context.getSystemService( Context.VIBRATOR_SERVICE );
		slideHeight = iHeight;
		bottomBg = bg;
		button = arrow;
		mDetector = new GestureDetector(this);
		TEXT = context.getResources().getString(R.string.yidonghuakuaijiesuo);
		init();
	}

	private void init() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		int buttonOffsetY= 0;
		// Narrow canvases get fixed sizes, while wider ones scale with canvas width, e.g. width
		// 720 gives MARGIN 45 and paddingRight 2.25.
		if (GlobalVarlue.CanvasW < 480) {
			MARGIN = 20;
			paddingRight = 1.5f;
			mPaint.setTextSize(24);
			buttonOffsetY = 2;
		} else {
			buttonOffsetY = 3 ;
			MARGIN = (int) (GlobalVarlue.CanvasW * 0.0625f);
			paddingRight = GlobalVarlue.CanvasW * 0.003125f ;
			mPaint.setTextSize(36);
		}
		textWidth = mPaint.measureText(TEXT);
		lightOffset = -textWidth;
		
		BORDER_WIDTH = bottomBg.getWidth() / 2;
		MID_WIDTH = bottomBg.getWidth() / 5;
		// The height given to the constructor is replaced by the bitmap height; the width is kept.
		setSize(this.getWidth(), bottomBg.getHeight());

		mMoveWidth = button.getWidth();
		mMoveHeight = button.getHeight();
		// Centers the text in the space right of one button width, e.g. width 400, button 80, text
		// 200 gives 80 + (400 - 80 - 200) / 2 = 140.
		textX = mMoveWidth + (getWidth() - mMoveWidth - textWidth) / 2;
		// Baseline near the vertical center plus half the text size, raised by a 32nd of the
		// height; both height divisions are integer divisions.
		textY = getHeight() / 2 + mPaint.getTextSize() / 2 - getHeight() / 32;
		buttonX = MARGIN ;
		// buttonOffsetY nudges the button down by 2 or 3 px.
		buttonY = (this.getHeight() - mMoveHeight) / 2 + buttonOffsetY ;
	}

	@Override
	protected void drawCurrentFrame(Canvas canvas) {
		// Width left between the two caps, covered by ceil(left / MID_WIDTH) tiles, e.g. width 400
		// and bitmap 100 give caps of 50, tiles of 20, left 300 and 15 tiles.
		int left = iWidth - BORDER_WIDTH * 2;
		int count = (int) Math.ceil((double) left / MID_WIDTH);
		// left
		canvas.save();
		canvas.clipRect(0, 0, BORDER_WIDTH, getHeight());
		canvas.drawBitmap(bottomBg, 0, 0, null);
		canvas.restore();
		// middle
		for (int i = 0; i < count; i++) {
			canvas.save();
			// Each tile is clipped to MID_WIDTH, and the last one only to the width still left.
			canvas.clipRect(BORDER_WIDTH + MID_WIDTH * i, 0, BORDER_WIDTH
					+ MID_WIDTH * i + (left > MID_WIDTH ? MID_WIDTH : left),
					getHeight());
			// The offset makes the clip show bitmap columns BORDER_WIDTH - MID_WIDTH / 2 onward,
			// i.e. the middle fifth; for a 100 px bitmap that is columns 40 to 60.
			canvas.drawBitmap(bottomBg, MID_WIDTH * i + MID_WIDTH / 2, 0, null);
			canvas.restore();
			left -= MID_WIDTH;
		}
		// right
		canvas.save();
		canvas.clipRect(iWidth - BORDER_WIDTH, 0, iWidth, getHeight());
		canvas.drawBitmap(bottomBg, iWidth - bottomBg.getWidth(), 0, null);
		canvas.restore();
		// Distance the button has moved from rest; the text fades by 3 alpha per pixel, e.g. alpha
		// 135 at 40 px, and is not drawn from 85 px on.
		float deltaX = buttonX - MARGIN;
		if (deltaX > 0) {
			mPaint.setColor(GRAY_COLOR);
			int alpha = 255 - (int) deltaX * 3;
			if (alpha > 0) {
				mPaint.setAlpha(alpha);
				canvas.drawText(TEXT, textX, textY, mPaint);
			}
		}
		// The sweep is drawn only while idle at rest; the shader is cleared afterwards so the
		// button bitmap is drawn without it.
		if (isLighting && buttonX <= MARGIN) {
			Shader mShader = new LinearGradient(lightOffset, 0, lightOffset
					+ textWidth, 0, GRADIENT_COLOR, null,
					Shader.TileMode.MIRROR);
			mPaint.setShader(mShader);
			canvas.drawText(TEXT, textX, textY, mPaint);
			mPaint.setShader(null);
		} else if (!isLighting && deltaX <= 0) {
			mPaint.setColor(GRAY_COLOR);
			canvas.drawText(TEXT, textX, textY, mPaint);
		}
		// Resets the alpha left by the fade so the button is drawn opaque.
		mPaint.setAlpha(0xFF);
		mPaint.setColor(WHITE_COLOR);
		canvas.drawBitmap(button, buttonX, buttonY, mPaint);
	}

	@Override
	public boolean animate() {
		// Returns true to ask Screen to repaint while the sweep is on or a motion is still
		// running; a finished motion is detached, and lightOffset advances on every call.
		boolean ret = false;
		if (motion != null) {
			if (!motion.isFinished()) {
				buttonX = motion.getCurX();
				ret = true;
			} else {
				detachAnimator(motion);
				ret = false;
			}
		}
		lightOffset += MOVE_STEP;
		if (lightOffset >= textWidth * 3) {
			lightOffset = -textWidth;
		}
		return isLighting | ret;
	}

	@Override
	public boolean onTouch(MotionEvent event) {
		float move_x = event.getX();
		float move_y = event.getY();
		// isTouchedIn also accepts any point once unlocked is set.
		if (isTouchedIn(move_x, move_y)) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// Unlock when the button's right edge reaches the end stop, e.g. width 400, MARGIN
				// 20, paddingRight 1.5 and button 80 need buttonX >= 298.5, the same position the
				// drag clamp uses.
				if (buttonX + mMoveWidth >= iWidth - MARGIN - paddingRight) {
					//震动
					if( isquake ){
						vt.vibrate( 100 );
					}
					GlobalVarlue.slickUnLock = true;
					Intent sendIntent = new Intent(
							"com.evrotia.goscreenlock.unlock");
					sendIntent.putExtra("theme", getContext().getPackageName());
					context.sendBroadcast(sendIntent);
				} else {
					resetButton();
				}
			} else {
				// Down and move events feed the detector, which calls onDown, onScroll and
				// onFling.
				mDetector.onTouchEvent(event);
			}
			return true;
		} else {
			// A release outside still sends the button back; returning false lets Screen offer the
			// event to components below.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				resetButton();
			}
			return false;
		}
	}

	private void resetButton() {
		unlocked = false;
		isLighting = true;
		lightOffset = -textWidth;
		// Attaching replaces any running motion; animate then copies the motion's x into buttonX
		// each tick until it finishes at MARGIN.
		CFMotion motion = new FMLinear(0x1, 2, buttonX, buttonY, MARGIN,
				buttonY, 5, 0f, 0f);
		attachAnimator(motion);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		float move_x = e.getX();
		float move_y = e.getY();
		// Only the x position is checked, against the button's resting span; pressing there stops
		// the sweep.
		if (move_x > MARGIN && move_x < MARGIN + mMoveWidth) {
			isLighting = false;
		}
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Acts only on rightward flings longer than 8 px with horizontal speed above 50, centering
		// the button on the end point and clamping it between MARGIN and the end stop.
		if (e2.getX() - e1.getX() > 8 && Math.abs(velocityX) > 50) {
			buttonX = e2.getX() - mMoveWidth / 2;
			if (buttonX > iWidth - MARGIN - mMoveWidth - paddingRight) {
				buttonX = iWidth - MARGIN - mMoveWidth - paddingRight;
				// The clamped position is the unlock position, so unlocked is set and isTouchedIn
				// then accepts later events anywhere.
				if (buttonX + mMoveWidth >= iWidth - MARGIN - paddingRight)
					unlocked = true;
			} else if (buttonX < MARGIN) {
				unlocked = false;
				buttonX = MARGIN ;
			}
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Only drags that started on the button's resting span move it; the button is centered
		// under the finger, e.g. finger at 100 with an 80 px button gives buttonX 60.
		if (e1 != null && e2 != null && e1.getX() > MARGIN
				&& e1.getX() < MARGIN + mMoveWidth) {
			buttonX = e2.getX() - mMoveWidth / 2;
			if (buttonX > iWidth - MARGIN - mMoveWidth - paddingRight) {
				buttonX = iWidth - MARGIN - mMoveWidth - paddingRight;
				if (buttonX + mMoveWidth >= iWidth - MARGIN - paddingRight)
					unlocked = true ;
			} else if (buttonX < MARGIN) {
				unlocked = false;
				buttonX =MARGIN;
			}
		}
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Default hint, replaced in the constructor by the string resource.
	 */
	private static String TEXT = "移动滑块来解锁";

	/**
	 * Left rest position of the button; init overwrites this static value for every instance.
	 */
	private static int MARGIN = 30;
	private int mMoveWidth;
	private int mMoveHeight;
}
