package com.evrotia.goscreenlock.theme.rollingball;

public class MapData {
	
	/**
	 * One entry per map, 9 in all. Each wall is x1, y1, x2, y2, dir in a 480 x 800 map space.
	 */
	public static final int WALL[][][] = {
		{ {326,0,343,304,3},{0,358,186,375,0},{166,511,480,528,2},{65,642,400,659,4} },
		{ {0,107,272,124,0},{438,0,455,176,3},{81,225,98,569,5},{202,278,480,295,2},{192,622,480,639,2}},
		{ {178,0,191,166,3},{283,130,480,147,2},{0,283,214,300,0},{59,440,403,457,4},{192,622,480,639,2}},
		{ {206,28,223,372,5},{0,283,111,300,0},{303,452,480,469,2},{0,573,303,590,0},{190,683,480,700,2}},
		{ {0,283,111,300,0},{0,443,248,461,0},{249,159,265,471,5},{147,539,480,555,2},{191,684,480,700,2}},
		{ {103,0,120,226,3},{203,130,480,147,2},{0,337,223,354,0},{0,443,250,461,0},{84,544,426,561,0} },
		{ {104,0,120,242,3},{190,253,480,272,2},{0,336,303,353,0},{185,467,480,485,2},{0,614,250,632,0} },
		{ {191,87,480,103,2},{0,193,312,210,0},{193,303,480,320,2},{0,421,265,438,0},{127,505,144,800,1} },
		{ {191,87,480,103,2},{0,193,312,210,0},{0,302,350,322,0},{54,420,400,438,2},{119,526,136,800,1} 
		}};

	/**
	 * One row per map, in the same order as WALL.
	 */
	public static final int END[][] = { 
		{40,40,200,741},
		{449,597,74,57},
		{40,40,402,700},
		{40,40,412,741},
		{40,40,363,741},
		{40,40,129,714},
		{40,40,412,741},
		{40,40,412,741},
		{40,40,412,741},
	};

	public static int[][] curWall = null;		// 当前关卡
	public static int Place[] = null;			// 起点x, 起点y, 终点中心x, 终点中心y
	public static int mix[] = null;
	public static int max[] = null;
	public static int miy[] = null;
	public static int may[] = null;
	public static int dir[] = null;
	
	/**
	 * Place is the END row itself, not a copy, so writing to Place changes END.
	 */
	public static void initMapData(){
		curWall = WALL[GlobalVarlue.mapIndex];
		Place = END[GlobalVarlue.mapIndex];
		GlobalVarlue.END_CEN_X = Place[2];
		GlobalVarlue.END_CEN_Y = Place[3];
		
		initWallData();
	}
	
	/**
	 * Bounds are in map units with a thickness of 11. A wall counts as horizontal only when its x
	 * extent is strictly larger; equal extents count as vertical. E.g. {326,0,343,304,3} is
	 * vertical: x 326 to 337, y 0 to 304.
	 */
	public static void initWallData(){	
		mix = new int[curWall.length];
		max = new int[curWall.length];
		miy = new int[curWall.length];
		may = new int[curWall.length];
		dir = new int[curWall.length];
		for(int i=0; i<curWall.length; i++){
			int width = Math.abs(curWall[i][0]-curWall[i][2]);
			int height = Math.abs(curWall[i][1]-curWall[i][3]);
			
			if(width>height){				// width > height
				if (curWall[i][0]>curWall[i][2]) {				// xs > xe
					mix[i] = curWall[i][2];						// min x = xe
					max[i] = curWall[i][0];						// max x = xs
				}else{
					mix[i] = curWall[i][0];						// min x = xs
					max[i] = curWall[i][2];						// max x = xe
				}
				
				if (curWall[i][1]>curWall[i][3]) {				// ys > ye
					miy[i] = curWall[i][3];						// min y = ye
				}else{
					miy[i] = curWall[i][1];						// min y = ys
				}
				
				may[i] = miy[i] + 11;							// max y = min y + 11
			}else{
				// 垂直导入bar
				if (curWall[i][0]>curWall[i][2]) {				// xs > xe
					mix[i] = curWall[i][2];						// min x = xe
				}else{
					mix[i] = curWall[i][0];						// min x = xs
				}
				max[i] = mix[i] + 11;							// max x = min x + 11
				
				if (curWall[i][1]>curWall[i][3]) {				// ys > ye
					miy[i] = curWall[i][3];						// min y = ye
					may[i] = curWall[i][1];						// max y = ys
				}else{
					miy[i] = curWall[i][1];						// min y = ys
					may[i] = curWall[i][3];						// max y = ye
				}
			}


			dir[i] = curWall[i][4];
		}
	}
	
	/**
	 * Rebuilds the same arrays scaled to the screen: x by CanvasW/480, y by CanvasH/800, thickness
	 * CanvasW*17/480. Multiplying before dividing keeps integer precision. On 720 x 1280,
	 * {0,358,186,375,0} gives x 0 to 279 and y 572 to 597.
	 */
	public static void initScoalWallData(){
		mix = new int[curWall.length];
		max = new int[curWall.length];
		miy = new int[curWall.length];
		may = new int[curWall.length];
		dir = new int[curWall.length];
		for(int i=0; i<curWall.length; i++){
			int width = Math.abs(curWall[i][0]-curWall[i][2]);
			int height = Math.abs(curWall[i][1]-curWall[i][3]);
			
			if(width>height){
				if (curWall[i][0]>curWall[i][2]) {				// xs > xe
					mix[i] = curWall[i][2]*GlobalVarlue.CanvasW/480;
					max[i] = curWall[i][0]*GlobalVarlue.CanvasW/480;
				}else{
					mix[i] = curWall[i][0]*GlobalVarlue.CanvasW/480;
					max[i] = curWall[i][2]*GlobalVarlue.CanvasW/480;
				}
				
				if (curWall[i][1]>curWall[i][3]) {
					miy[i] = curWall[i][3]*GlobalVarlue.CanvasH/800;
				}else{
					miy[i] = curWall[i][1]*GlobalVarlue.CanvasH/800;
				}
				
				may[i] = miy[i] + GlobalVarlue.CanvasW*17/480;
			}else{
				// 垂直导入bar
				if (curWall[i][0]>curWall[i][2]) {				// xs > xe
					mix[i] = curWall[i][2]*GlobalVarlue.CanvasW/480;						// min x = xe
				}else{
					mix[i] = curWall[i][0]*GlobalVarlue.CanvasW/480;						// min x = xs
				}
				max[i] = mix[i] + GlobalVarlue.CanvasW*17/480;				// max x = min x + 墙厚
				
				if (curWall[i][1]>curWall[i][3]) {				// ys > ye
					miy[i] = curWall[i][3]*GlobalVarlue.CanvasH/800;						// min y = ye
					may[i] = curWall[i][1]*GlobalVarlue.CanvasH/800;			// max y = ys
				}else{
					miy[i] = curWall[i][1]*GlobalVarlue.CanvasH/800;						// min y = ys
					may[i] = curWall[i][3]*GlobalVarlue.CanvasH/800;						// max y = ye
				}
			}
			
			dir[i] = curWall[i][4];
		}
		
		// Only the end centre is scaled; Place keeps the start point in map units.
		Place = END[GlobalVarlue.mapIndex];
		GlobalVarlue.END_CEN_X = Place[2]*GlobalVarlue.CanvasW/480;
		GlobalVarlue.END_CEN_Y = Place[3]*GlobalVarlue.CanvasH/800;
	}
}
