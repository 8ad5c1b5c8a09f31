/*
 * Loads the skin bitmaps picked by GlobalVarlue.SkinSetting through the GameView, then builds one
 * bitmap per wall of MapData.curWall and four rotated shadows, and paints them all onto a 480x800
 * background. Every result sits in static fields shared with the rest of the game. The calls must
 * run in order: initImg sets shadowImg and wallImg, initWall reads them to fill wallArr and
 * shadowArr, and createBackImg reads all of these. The win animation frames load on a separate
 * thread, so they may arrive after initImg returns.
 */
package com.evrotia.goscreenlock.theme.rollingball;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class SkinResource {
	/**
	 * Used by every drawBitmap call here; a null paint is accepted by Canvas.
	 */
	public static Paint mPaint = null;
	
	public static Bitmap backImg = null;
	public static Bitmap ballImg = null;
	public static Bitmap holeImg = null;
	public static Bitmap wallImg = null;
	public static Bitmap shadowImg = null;

	/**
	 * Holds 31 win animation frames, indexes 0 to 30, filled by the thread started in initImg.
	 */
	public static Bitmap[] WinAnim_Img = new Bitmap[31];
	
	/**
	 * Has the same index order as the MapData wall arrays; sized in initWall.
	 */
	public static Bitmap[] wallArr = null;
	/**
	 * Index 3 is the unrotated shadow; 0, 1 and 2 are rotated 270, 180 and 90 degrees.
	 */
	public static Bitmap[] shadowArr = new Bitmap[4];
	
	private GameView gv = null;
	
	public SkinResource(GameView gameView){
		gv = gameView;
	}
	
	public void initImg(){
		// Any value other than 0, 1 or 2 leaves the skin bitmaps as they were.
		switch(GlobalVarlue.SkinSetting){
		case 0:
			backImg = gv.loadImg(R.drawable.back1);
			wallImg = gv.loadImg2(R.drawable.wall1);
			shadowImg = gv.loadImg2(R.drawable.shadow1);
			break;
		case 1:
			backImg = gv.loadImg(R.drawable.back2);
			wallImg = gv.loadImg2(R.drawable.wall2);
			shadowImg = gv.loadImg2(R.drawable.shadow2);
			break;
		case 2:
			backImg = gv.loadImg(R.drawable.back3);
			wallImg = gv.loadImg2(R.drawable.wall3);
			shadowImg = gv.loadImg2(R.drawable.shadow3);
			break;
		}
		ballImg = gv.loadImg(R.drawable.ball);
		holeImg = gv.loadImg(R.drawable.hole);
		
		// Until this thread finishes, code that reads WinAnim_Img must allow for null entries.
		new Thread(){
			public void run(){
				WinAnim_Img[0] = gv.loadImg(R.drawable.splash_hvga_0030);
				WinAnim_Img[1] = gv.loadImg(R.drawable.splash_hvga_0031);
				WinAnim_Img[2] = gv.loadImg(R.drawable.splash_hvga_0032);
				WinAnim_Img[3] = gv.loadImg(R.drawable.splash_hvga_0033);
				WinAnim_Img[4] = gv.loadImg(R.drawable.splash_hvga_0034);
				WinAnim_Img[5] = gv.loadImg(R.drawable.splash_hvga_0035);
				WinAnim_Img[6] = gv.loadImg(R.drawable.splash_hvga_0036);
				WinAnim_Img[7] = gv.loadImg(R.drawable.splash_hvga_0037);
				WinAnim_Img[8] = gv.loadImg(R.drawable.splash_hvga_0038);
				WinAnim_Img[9] = gv.loadImg(R.drawable.splash_hvga_0039);
				WinAnim_Img[10] = gv.loadImg(R.drawable.splash_hvga_0040);
				WinAnim_Img[11] = gv.loadImg(R.drawable.splash_hvga_0041);
				WinAnim_Img[12] = gv.loadImg(R.drawable.splash_hvga_0042);
				WinAnim_Img[13] = gv.loadImg(R.drawable.splash_hvga_0043);
				WinAnim_Img[14] = gv.loadImg(R.drawable.splash_hvga_0044);
				WinAnim_Img[15] = gv.loadImg(R.drawable.splash_hvga_0045);
				WinAnim_Img[16] = gv.loadImg(R.drawable.splash_hvga_0046);
				WinAnim_Img[17] = gv.loadImg(R.drawable.splash_hvga_0047);
				WinAnim_Img[18] = gv.loadImg(R.drawable.splash_hvga_0048);
				WinAnim_Img[19] = gv.loadImg(R.drawable.splash_hvga_0049);
				WinAnim_Img[20] = gv.loadImg(R.drawable.splash_hvga_0050);
				WinAnim_Img[21] = gv.loadImg(R.drawable.splash_hvga_0051);
				WinAnim_Img[22] = gv.loadImg(R.drawable.splash_hvga_0052);
				WinAnim_Img[23] = gv.loadImg(R.drawable.splash_hvga_0053);
				WinAnim_Img[24] = gv.loadImg(R.drawable.splash_hvga_0054);
				WinAnim_Img[25] = gv.loadImg(R.drawable.splash_hvga_0055);
				WinAnim_Img[26] = gv.loadImg(R.drawable.splash_hvga_0056);
				WinAnim_Img[27] = gv.loadImg(R.drawable.splash_hvga_0057);
				WinAnim_Img[28] = gv.loadImg(R.drawable.splash_hvga_0058);
				WinAnim_Img[29] = gv.loadImg(R.drawable.splash_hvga_0059);
				WinAnim_Img[30] = gv.loadImg(R.drawable.splash_hvga_0060);
			}
		}.start();
	}
	
	public void initWall(){
		// createBackImg uses this size to offset shadows that sit above or left of a wall.
		GlobalVarlue.shadowW = shadowImg.getWidth();
		GlobalVarlue.shadowH = shadowImg.getHeight();
		
		wallArr = new Bitmap[MapData.curWall.length];
		for(int i = 0; i < MapData.curWall.length; i ++){
			// A wall with mix 40, max 140, miy 200 and may 210 gives a 100 by 10 area.
			wallArr[i] = createImg(MapData.max[i] - MapData.mix[i], MapData.may[i] - MapData.miy[i], MapData.dir[i]);
		}
		
		getShadowImg();
	}
	
	// Rotated copies of the shadow, one per wall side
	private void getShadowImg(){
		// The array keeps this bitmap itself, not a copy, at index 3.
		shadowArr[3] = shadowImg;
		
		Matrix m1 = new Matrix();
		m1.postRotate(270);
		shadowArr[0] = Bitmap.createBitmap(shadowImg, 0, 0, shadowImg.getWidth(), shadowImg.getHeight(), m1, true);

		Matrix m2 = new Matrix();
		m2.postRotate(180);
		shadowArr[1] = Bitmap.createBitmap(shadowImg, 0, 0, shadowImg.getWidth(), shadowImg.getHeight(), m2, true);

		Matrix m3 = new Matrix();
		m3.postRotate(90);
		shadowArr[2] = Bitmap.createBitmap(shadowImg, 0, 0, shadowImg.getWidth(), shadowImg.getHeight(), m3, true);
	}
	
	public static Bitmap createBackImg(){
		// Uses the same 480x800 frame that doScale scales from.
		Bitmap img = Bitmap.createBitmap(480, 800, Config.ARGB_8888);
		Canvas g = new Canvas();
		g.setBitmap(img);
		
		g.drawBitmap(backImg, 0, 0, mPaint);
		
		for(int i = 0; i < MapData.curWall.length; i ++){
			// In directions 0, 2 and 4 the wall is drawn at miy minus sideH; in 1, 3 and 5 at mix
			// minus sideH. Its extra 2*sideH of size therefore spans sideH past each edge.
			switch(MapData.dir[i]){
			case 0:
				// With sideH 5 and the example wall above, the wall lands at (40,195) and the
				// shadow at (140,195), right of the wall.
				g.drawBitmap(wallArr[i], MapData.mix[i], MapData.miy[i] - GlobalVarlue.sideH, mPaint);
				g.drawBitmap(shadowArr[0], MapData.max[i], MapData.miy[i] - GlobalVarlue.sideH, mPaint);
				break;
			case 1:
				// The shadow is drawn first so the wall paints over where they overlap.
				g.drawBitmap(shadowArr[1], MapData.mix[i] - GlobalVarlue.sideH, MapData.miy[i] - GlobalVarlue.shadowH, mPaint);
				g.drawBitmap(wallArr[i], MapData.mix[i] - GlobalVarlue.sideH, MapData.miy[i], mPaint);
				break;
			case 2:
				g.drawBitmap(shadowArr[2], MapData.mix[i] - GlobalVarlue.shadowH, MapData.miy[i] - GlobalVarlue.sideH, mPaint);
				g.drawBitmap(wallArr[i], MapData.mix[i], MapData.miy[i] - GlobalVarlue.sideH, mPaint);
				break;
			case 3:
				g.drawBitmap(wallArr[i], MapData.mix[i] - GlobalVarlue.sideH, MapData.miy[i], mPaint);
				g.drawBitmap(shadowArr[3], MapData.mix[i] - GlobalVarlue.sideH, MapData.may[i], mPaint);
				break;
			// Combines the cases for direction 2 and direction 0, giving shadows on both the left
			// and the right.
			case 4:
				g.drawBitmap(shadowArr[2], MapData.mix[i] - GlobalVarlue.shadowH, MapData.miy[i] - GlobalVarlue.sideH, mPaint);
				g.drawBitmap(wallArr[i], MapData.mix[i], MapData.miy[i] - GlobalVarlue.sideH, mPaint);
				g.drawBitmap(shadowArr[0], MapData.max[i], MapData.miy[i] - GlobalVarlue.sideH, mPaint);
				break;
			// Combines the cases for direction 1 and direction 3, giving shadows both above and
			// below.
			case 5:
				g.drawBitmap(shadowArr[1], MapData.mix[i] - GlobalVarlue.sideH, MapData.miy[i] - GlobalVarlue.shadowH, mPaint);
				g.drawBitmap(wallArr[i], MapData.mix[i] - GlobalVarlue.sideH, MapData.miy[i], mPaint);
				g.drawBitmap(shadowArr[3], MapData.mix[i] - GlobalVarlue.sideH, MapData.may[i], mPaint);
				break;
			}
		}
		
		return img;
	}
	
	private Bitmap createImg(int imgW, int imgH, int dir){
		Bitmap img = null;
		Canvas g = null;
		Bitmap temImg = null;
		Matrix m = new Matrix();
		// Directions 0, 2 and 4 give imgW by imgH+2*sideH with the wall rotated 90 degrees.
		// Directions 1, 3 and 5 give imgW+2*sideH by imgH, unrotated. Example: 100 by 10 with
		// sideH 5 and direction 0 gives 100 by 20. Any other direction returns null.
		switch(dir){
		case 0:
			img = Bitmap.createBitmap(imgW, (GlobalVarlue.sideH * 2) + imgH, Config.ARGB_8888);
			g = new Canvas();
			g.setBitmap(img);
			m.postRotate(90);
			temImg = Bitmap.createBitmap(wallImg, 0, 0, wallImg.getWidth(), wallImg.getHeight(), m, true);
			// The rotated wall is drawn at the origin, and anything past the bitmap's bounds is
			// clipped.
			g.drawBitmap(temImg, 0, 0, mPaint);
			break;
		case 1:
			img = Bitmap.createBitmap((GlobalVarlue.sideH * 2) + imgW, imgH, Config.ARGB_8888);
			g = new Canvas();
			g.setBitmap(img);
			g.drawBitmap(wallImg, 0, 0, mPaint);
			break;
		case 2:
			img = Bitmap.createBitmap(imgW, (GlobalVarlue.sideH * 2) + imgH, Config.ARGB_8888);
			g = new Canvas();
			g.setBitmap(img);
			m.postRotate(90);
			temImg = Bitmap.createBitmap(wallImg, 0, 0, wallImg.getWidth(), wallImg.getHeight(), m, true);
			g.drawBitmap(temImg, 0, 0, mPaint);
			break;
		case 3:
			img = Bitmap.createBitmap((GlobalVarlue.sideH * 2) + imgW, imgH, Config.ARGB_8888);
			g = new Canvas();
			g.setBitmap(img);
			g.drawBitmap(wallImg, 0, 0, mPaint);
			break;
		case 4:
			img = Bitmap.createBitmap(imgW, (GlobalVarlue.sideH * 2) + imgH, Config.ARGB_8888);
			g = new Canvas();
			g.setBitmap(img);
			m.postRotate(90);
			temImg = Bitmap.createBitmap(wallImg, 0, 0, wallImg.getWidth(), wallImg.getHeight(), m, true);
			g.drawBitmap(temImg, 0, 0, mPaint);
			break;
		case 5:
			img = Bitmap.createBitmap((GlobalVarlue.sideH * 2) + imgW, imgH, Config.ARGB_8888);
			g = new Canvas();
			g.setBitmap(img);
			g.drawBitmap(wallImg, 0, 0, mPaint);
			break;
		}
		return img;
	}
	
	public static void clean(){
		backImg = null;
		wallImg = null;
		shadowImg = null;
		// wallArr must already have been allocated by initWall. ballImg, holeImg and the animation
		// frames are kept.
		for(int i = 0; i < wallArr.length; i ++){
			wallArr[i] = null;
		}
		for(int i = 0; i < shadowArr.length; i ++){
			shadowArr[i] = null;
		}
	}
	
	public static Bitmap doScale(Bitmap img){
		Matrix matrix = new Matrix(); 
		// A 320x480 canvas gives factors of about 0.667 and 0.6.
		matrix.postScale(GlobalVarlue.CanvasW / 480.0f, GlobalVarlue.CanvasH / 800.0f);
		return Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
	}
	
	public static Bitmap doScale2(Bitmap img){
		Matrix matrix = new Matrix(); 
		// Scales by a fixed two thirds, so a width of 480 becomes 320.
		matrix.postScale(2.0f / 3, 2.0f / 3);
		return Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
	}
}
