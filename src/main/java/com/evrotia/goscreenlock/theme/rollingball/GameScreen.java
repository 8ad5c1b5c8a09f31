/*
 * Hosts the lock-screen ball game. The constructor stores the display size in shared static fields
 * and builds the vibrator, movement and sensor chain. Each surface change rebuilds the board view
 * and a lock button. The lifecycle callbacks start and pause the drawing thread and the sensor.
 * Bundle settings are copied into static fields read elsewhere, and GameView reads the
 * registeredSensor flag of the static sensorTest.
 */
package com.evrotia.goscreenlock.theme.rollingball;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;

import com.evrotia.goscreenlock.theme.rollingball.component.ImageButtonComponent;
import com.evrotia.goscreenlock.theme.rollingball.unlockslide.SlidelockComponent;
import com.evrotia.goscreenlock.theme.rollingball.zincfish.android.Screen;

public class GameScreen extends Screen {

	public static boolean mIsDisplayDate = true;
	
	public static String mDateFormat = "default";
	
	public static SensorTest sensorTest = null;

	private GameView gameview = null;

	private MoveControl mc = null;

	private VibratorTest vt = null;
	
	public ImageButtonComponent mLockButton = null;
	
	private Context mContext = null;

	public GameScreen(Context context) {
		super(GlobalVarlue.TIME, context);
		mContext = context;

		// The canvas size must be stored before any GameView is built, since its constructor sizes
		// itself and scales walls from these values.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		GlobalVarlue.CanvasW = dm.widthPixels;
		 
		 GlobalVarlue.ScreenHeight = dm.heightPixels;
		 GlobalVarlue.CanvasH = dm.heightPixels;

		// 3 以上表示由 GameView 随机选择皮肤
		GlobalVarlue.bgIndex = 3;
		// Built in dependency order: MoveControl takes the vibrator, and SensorTest takes the
		// MoveControl.
		vt = new VibratorTest(context);
		mc = new MoveControl(vt, context);
		sensorTest = new SensorTest(context, mc);
	}

	public GameScreen(Context context, AttributeSet attrs){
		this(context);
	}	

	/**
	 * Acts only when the lock button exists but is not among the screen's components.
	 */
	public void hideSlide() {
		if (indexOfComponent(mLockButton) == -1) {
			if (mLockButton != null) {
				mLockButton.hideSlide();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		super.surfaceChanged(holder, format, width, height);
		// A changed surface gets a new board and button in place of the old ones.
		removeAllComponents();

		/** Create Game View */
		gameview = new GameView(this.mContext, mc);
		this.addComponent(gameview);

		Bitmap lockImg = BitmapFactory.decodeResource(getResources(), R.drawable.lock_l);
		/** Create ImageButtonComponent */
		mLockButton = new ImageButtonComponent(mContext, GlobalVarlue.CanvasW - lockImg.getWidth(),
				GlobalVarlue.CanvasH - lockImg.getHeight(), lockImg.getWidth(), lockImg.getHeight(),
				lockImg, ImageButtonComponent.TYPE_LOCK);
		this.addComponent(mLockButton);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void onStart(Bundle bundle) {
		// A null bundle keeps the current values. A missing key gets Bundle's default of false, 0
		// or null.
		if (bundle != null) {
			mIsDisplayDate = bundle.getBoolean("isdisplaydate");
			mDateFormat = bundle.getString("dateformat");
			bundle.getBoolean("islocksound");
			GlobalVarlue.canSound = bundle.getBoolean("isunlocksound");
			SlidelockComponent.isquake = bundle.getBoolean("isquake");
			GlobalVarlue.istime24 = bundle.getInt("istime24");
			Log.d("GOLockScreen", "call onStart " + bundle.getString("name"));
		}
	}

	public void onStop() {
		Log.d("GOLockScreen", "call onStop");
	}

	public void onResume() {
		Log.d("GOLockScreen", "call onResume");
		isRunning = true;
		doThreadRestart();
		// A thread is started only if none exists and onDestroy has not cleared resumeStart. The
		// ball is reset to its start unless slickUnLock is set.
		if (resumeStart && screenThread == null) {
			if (!GlobalVarlue.slickUnLock){
				gameview.init();
			}
			screenThread = new Thread(this);
			screenThread.start();
		}
		
		if (sensorTest != null) {
			sensorTest.resume();
		}
		
		hideSlide();
	}

	public void onPause() {
		Log.d("GOLockScreen", "call onPause");
		if (sensorTest != null) {
			sensorTest.pause();
		}
		doThreadPause();
	}

	public void onDestroy() {
		// Clearing resumeStart keeps a later onResume from starting a new thread.
		resumeStart = false;
		isRunning = false;
		Log.d("GOLockScreen", "call onDestroy");
	}
}
