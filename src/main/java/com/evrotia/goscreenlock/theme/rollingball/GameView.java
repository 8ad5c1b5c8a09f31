/*
 * Draws and advances one round of the ball game as a full-canvas component. Construction picks a
 * skin and a map, loads images, and builds wall bounds through MapData. It then scales everything
 * from a 480 x 800 layout to the canvas and keeps the sizes in shared GlobalVarlue statics. Each
 * tick, animate either moves the ball or, after a win, steps the win animation and finally
 * broadcasts an unlock.
 */
package com.evrotia.goscreenlock.theme.rollingball;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

import com.evrotia.goscreenlock.theme.rollingball.zincfish.android.Component;

import java.util.Random;

public class GameView extends Component {

	private Paint paint = null;

	private MoveControl mc = null;

	private SkinResource skinResource = null;

	public GameView(Context context, MoveControl mc) {
		super(context, 1, 0, 0, GlobalVarlue.CanvasW,
		 GlobalVarlue.CanvasH);
		paint = new Paint();
		this.mc = mc;
		Random random = new Random();
		int bgIndex = GlobalVarlue.bgIndex;
		// 3 以上表示随机皮肤
		if (bgIndex >= 3) {
			// nextInt(3) gives skin 0 to 2, and nextInt(9) below picks one of the nine maps.
			bgIndex = random.nextInt(3);
		}
		int mapIndex = random.nextInt(9);
		setLevel(bgIndex, mapIndex);

		init();
	}

	private Bitmap mapImg = null;

	public void setLevel(int bgIndex,int mapIndex) {
		// mapIndex must be written before MapData.initMapData, which selects the wall and end rows
		// by it.
		GlobalVarlue.SkinSetting = bgIndex;
		GlobalVarlue.mapIndex = mapIndex;
		skinResource = new SkinResource(this);
		skinResource.initImg();

		// The ball width minus CanvasW*8/320. On a 480-wide canvas that margin is 12, so a
		// 60-pixel ball gives 48.
		GlobalVarlue.ball_D = SkinResource.ballImg.getWidth()
				- (GlobalVarlue.CanvasW * 8 / GlobalVarlue.BASICW); 
		GlobalVarlue.ball_R = SkinResource.ballImg.getWidth() / 2;
		GlobalVarlue.hole_R = SkinResource.holeImg.getWidth() / 2;
		
		MapData.initMapData();
		skinResource.initWall();
        mapImg = SkinResource.createBackImg();

		SkinResource.clean();
		// Runs last because it replaces the unscaled wall bounds from initMapData with ones scaled
		// to the canvas, and it scales the images built above.
		initScreenSize();
	}

	public void init() {
		GlobalVarlue.isWin = false;
		// The start point is the map's unscaled END row, e.g. 40, 40 for map 0.
		// GameScreen.onResume calls this again to restart a round.
		mc.currX = MapData.Place[0];
		mc.currY = MapData.Place[1];
		mc.speed_X = 0;
		mc.speed_Y = 0;
		imgIndex = 0;
	}

	private void initScreenSize() {
		MapData.initScoalWallData();
		mapImg = SkinResource.doScale(mapImg);

		SkinResource.ballImg = SkinResource.doScale2(SkinResource.ballImg);
		SkinResource.holeImg = SkinResource.doScale2(SkinResource.holeImg);

		// Sizes taken from the unscaled images drop to two thirds, e.g. a ball_R of 30 becomes 20.
		// These are static fields scaled in place; the shadow offsets scale from their 9 x 4 start.
		GlobalVarlue.ball_D = GlobalVarlue.ball_D * GlobalVarlue.BASICW / 480;
		GlobalVarlue.ball_R = GlobalVarlue.ball_R * GlobalVarlue.BASICW / 480;
		GlobalVarlue.hole_R = GlobalVarlue.hole_R * GlobalVarlue.BASICW / 480;
		GlobalVarlue.BallShadow = 9 * GlobalVarlue.BASICW / 480;
		GlobalVarlue.BallShadoH = 4 * GlobalVarlue.BASICW / 480;
	}

	protected void drawCurrentFrame(Canvas canvas) {
		drawImage(canvas, mapImg, 0, 0);

		canvas.drawBitmap(SkinResource.holeImg, GlobalVarlue.END_CEN_X
				- GlobalVarlue.hole_R, GlobalVarlue.END_CEN_Y
				- GlobalVarlue.hole_R, paint);

		if (GlobalVarlue.isWin) {
			// The animation sits above the hole by CanvasW*94/320, which is 141 on a 480-wide
			// canvas. A 540-wide canvas uses 141 rather than the 158 the formula gives.
			int Y = GlobalVarlue.END_CEN_Y - GlobalVarlue.hole_R
					- (GlobalVarlue.CanvasW * 94 / GlobalVarlue.BASICW);

			if (GlobalVarlue.CanvasW == 540) {
				Y = GlobalVarlue.END_CEN_Y - GlobalVarlue.hole_R
						- 141;
			}

			// Frames past 29 keep showing the last one, since imgIndex keeps growing after the
			// win.
			int frame = 29;
			if (imgIndex <= 29) {
				frame = imgIndex;
			}

			drawImage(canvas, SkinResource.WinAnim_Img[frame],
					GlobalVarlue.END_CEN_X - GlobalVarlue.hole_R
							- (GlobalVarlue.CanvasW * 21 / GlobalVarlue.BASICW), Y);
		} else {
			 drawImage(canvas, SkinResource.ballImg, mc.currX -
					 GlobalVarlue.BallShadow, mc.currY - GlobalVarlue.BallShadoH);
		}
	}

	private int imgIndex = 0;

	public boolean animate() {
		if (GlobalVarlue.isWin) {
			// Only i = 10 passes the test, so imgIndex rises by one per call and reaches 30 on the
			// thirtieth call after a win.
			for (int i = 1; i <= 11; i++) {
				if (i % 10 == 0) {
					imgIndex++;
					if (imgIndex == 30) {
						// Once, right after the last frame, the skin cycles 0, 1, 2 and the map 0
						// to 8 for the next game. Then the unlock broadcast is sent with this
						// package name.
						if (GlobalVarlue.SkinSetting > 1) {
							GlobalVarlue.SkinSetting = 0;
						} else {
							GlobalVarlue.SkinSetting++;
						}

						if (GlobalVarlue.mapIndex > 7) {
							GlobalVarlue.mapIndex = 0;
						} else {
							GlobalVarlue.mapIndex++;
						}
						
						GlobalVarlue.slickUnLock = false;
						Intent intent = new Intent("com.evrotia.goscreenlock.unlock");
						intent.putExtra("theme", getContext().getPackageName());
						context.sendBroadcast(intent);
					}
				}
			}
		} else if (GameScreen.sensorTest.registeredSensor) {
			mc.moveRun();
		}
		return true;
	}

	public boolean onTouchEvent(MotionEvent event) {

		return true;
	}

	public Bitmap loadImg(int id) {
		// Get the bitmap of the drawable in order to manipulate it.
		return ((BitmapDrawable) context.getResources().getDrawable(id)).getBitmap();
	}

	public Bitmap loadImg2(int id) {
		Bitmap img = loadImg(id);

		int w = img.getWidth();
		int h = img.getHeight();

		// 缩放比例
		float scaleWidth = (float) GlobalVarlue.BASICW / GlobalVarlue.CanvasW;
		float scaleHeight = (float) GlobalVarlue.BASICW / GlobalVarlue.CanvasW;

		return Bitmap.createScaledBitmap(img, (int) (w * scaleWidth),
				(int) (h * scaleHeight), true);
	}

	public static void drawImage(Canvas canvas, Bitmap img, int x, int y) {
		if (img == null) {
			return;
		}

		canvas.drawBitmap(img, x, y, null);
	}

	/**
	 * Copies a w x h region starting at bx, by of the image to x, y without scaling.
	 */
	public static void drawImage(Canvas canvas, Bitmap img, int x, int y,	
	 int w, int h, int bx, int by) {
		
		final Rect src = new Rect();
		final Rect dst = new Rect();
		src.left = bx;
		src.top = by;
		src.right = bx + w;
		src.bottom = by + h;

		dst.left = x;
		dst.top = y;
		dst.right = x + w;
		dst.bottom = y + h;
		canvas.drawBitmap(img, src, dst, null);
	}	

	/**
	 * Casts the owning screen to GameScreen. Lifting a finger asks it to hide the slide.
	 */
	public boolean onTouch(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			((GameScreen)screen).hideSlide();
		}
		return true;
	}
}
