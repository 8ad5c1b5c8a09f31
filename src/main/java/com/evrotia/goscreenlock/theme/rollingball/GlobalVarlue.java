package com.evrotia.goscreenlock.theme.rollingball;

/**
 * 球运动的全局配置类
 *
 */
public class GlobalVarlue {
	public static int K = 3;					// 斜率
	public static int FORCE = 1;					// 空气阻力
	public static boolean isWin = false;			// 完成比赛
	/**
	 * GameView.animate keeps this in 0 to 2.
	 */
	public static int SkinSetting = 1;			// 皮肤
	/**
	 * Row index into MapData.WALL and END, 0 to 8.
	 */
	public static int mapIndex = 0;				// 地图
	/**
	 * Set from the skin bitmaps in GameView.setLevel, then cut to two thirds by initScreenSize.
	 */
	public static int ball_D = 0;
	public static int ball_R = 0;
	public static int hole_R = 0;					
	/**
	 * Display size in pixels. Map coordinates are scaled from 480 x 800 against these.
	 */
	public static int CanvasW = 0;
	public static int CanvasH = 0;
	public static int ScreenHeight = 0;
	/**
	 * Scaled from map units to screen pixels by MapData.initScoalWallData.
	 */
	public static int END_CEN_X = 0;				//终点位置
	public static int END_CEN_Y = 0;				//终点位置
	/**
	 * Set to two thirds of these values by GameView.initScreenSize.
	 */
	public static int BallShadow = 9;					//球的阴影
	public static int BallShadoH = 4;					//球的阴影

	public static int max_V = 200;					// 球的最大速度
	public static int min_V = 0;					// 球的最小速度

	public static final int SSV = 9;				// 判断是否设备转动

	public static int shadowH = 0;
	public static int shadowW = 0;
	public static int sideH = 7;
	
	public static final int BASICW = 320;			// 基本界面
	public static final int PRO = 600;
	
	public static boolean canVibrate = true;					// 允许震动
	public static boolean canSound = true;					// 播放声音
	/**
	 * A value of 3 or more lets GameView pick the skin at random.
	 */
	public static int bgIndex = 0;
	public static boolean slickUnLock = false;
	public static int istime24 = 0;
	public static final int TIME = 2 * 10; // 线程休眠的时间
}
