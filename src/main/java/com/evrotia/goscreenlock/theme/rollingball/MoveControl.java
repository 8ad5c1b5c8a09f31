/*
 * Simulates a tilt-driven ball on a canvas of rectangular walls. Accelerometer values arrive
 * through the setters, and each moveRun call advances velocity and position by the elapsed time.
 * Before moving, judgeHit clamps the ball against the nearby wall boxes and the canvas edges,
 * reflecting and damping the velocity component that points into the obstacle and triggering a
 * vibration scaled to impact speed. The contact side it records is used once by stopAcc, which
 * cancels acceleration pushing into that contact. When the ball gets within hole_R of the goal
 * point, GlobalVarlue.isWin is set and later moveRun calls do nothing.
 */
package com.evrotia.goscreenlock.theme.rollingball;

import android.content.Context;
import android.media.MediaPlayer;

public class MoveControl {

	public float accX = 0;
	public float accY = 0;
	public float accZ = 0;

	private float jX_Before;
	private float jY_Before;
	public float jX_After;
	public float jY_After;

	/**
	 * Top-left corner of the ball's bounding box in canvas pixels; the collision code adds ball_R
	 * to get the centre.
	 */
	public int currX;
	public int currY;

	public float speed_X;
	public float speed_Y;

	public float speed_XY;

	private VibratorTest vibratorTest = null;

	/**
	 * Milliseconds since the previous moveRun, capped at 20 so a long pause cannot produce one
	 * huge step.
	 */
	public long gapTime;
	long lastTime = System.currentTimeMillis();

	public int CELL_W;
	public int CELL_H;

	float DD;

	/**
	 * Contact codes for hitDir and stopAcc. LU to RD reuse the same values for hit_ptp's corner
	 * argument, and the By_ codes select which speed setVibrator measures.
	 */
	private static final byte UP = 1;
	private static final byte DOWN = 2;
	private static final byte LEFT = 3;
	private static final byte RIGHT = 4;
	private static final byte LU = 1;
	private static final byte RU = 2;
	private static final byte LD = 3;
	private static final byte RD = 4;
	private static final byte By_X = 1;
	private static final byte By_Y = 2;
	private static final byte By_XY = 3;

	/**
	 * Side of the last contact, set by judgeHit and reset to -1 by stopAcc after one use; -1
	 * matches no case.
	 */
	private byte hitDir = -1;
	private static final int virtural_R = 100;

	private Context context;

	/**
	 * Inset used when snapping to a wall's right or bottom edge and to the canvas's right edge; it
	 * is recomputed from the canvas width on every judgeHit.
	 */
	private int offset = 2;

	public MoveControl(VibratorTest vt, Context context) {
		this.vibratorTest = vt;
		this.context = context;
	}

	public float getAccX() {
		return accX;
	}

	public void setAccX(float X) {
		accX = X;
	}

	public float getAccY() {
		return accY;
	}

	public void setAccY(float Y) {
		accY = Y;
	}

	public float getAccZ() {
		return accZ;
	}

	public void setAccZ(float Z) {
		accZ = Z;
	}

	public float k = 0;
	/**
	 * Impact speed last measured by setVibrator.
	 */
	public float v = 0;

	public void moveRun() {
		if (!GlobalVarlue.isWin) {
			// Collisions are resolved before integration, so stopAcc sees this frame's contact and
			// the step starts from a clamped position.
			judgeHit();
			stopAcc();

			long time = System.currentTimeMillis();
			gapTime = time - lastTime;
			if (gapTime > 20)
				gapTime = 20;
			lastTime = time;

			// 判断是否加速
			if (Math.abs(accX * 100) > 4) {
				// Example: accX 0.5 for 20 ms adds 0.5*600*9*20/1000 = 54 to speed_X. A tilt of
				// 0.04 or less adds nothing, but the speed keeps its current value.
				speed_X += accX * 600 * 9 * gapTime / 1000;
			}

			// 判断是否加速
			if (Math.abs(accY * 100) > 4) {
				speed_Y += accY * 600 * 9 * gapTime / 1000;
			}

			// The step is truncated to int every frame. With speed_X 54, accX 0.5 and 20 ms, the
			// sum is 0.36 + 0.54 = 0.9, so the ball does not move that frame.
			currX += (int) (speed_X / 3 * gapTime / 1000 + accX * 600 * 9 * gapTime
					* gapTime / 2000000);
			currY += (int) (speed_Y / 3 * gapTime / 1000 + accY * 600 * 9 * gapTime
					* gapTime / 2000000);

			int dis = dis_ptp(currX, currY, GlobalVarlue.END_CEN_X
					- GlobalVarlue.hole_R, GlobalVarlue.END_CEN_Y
					- GlobalVarlue.hole_R);

			// A new player is created for each win and is released by its completion listener.
			if (dis < GlobalVarlue.hole_R) {
				if (GlobalVarlue.canSound) {
					MediaPlayer mp = MediaPlayer.create(context, R.raw.access);
					mp.setOnCompletionListener(MediaPlayer::release);
					mp.start();
				}
				GlobalVarlue.isWin = true;
			}
		}
	}

	public void judgeHit() {

		// This is integer arithmetic; for example, CanvasW 480 and BASICW 320 give an offset of 3.
		offset = GlobalVarlue.CanvasW * 2 / GlobalVarlue.BASICW;
		// Coarse test: only walls whose box lies within one ball diameter of the ball's top-left
		// corner get the precise check.
		for (int i = 0; i < MapData.curWall.length; i++) {
			if (MapData.mix[i] - currX <= GlobalVarlue.ball_D
					&& currX <= MapData.max[i] - offset) {
				if (MapData.miy[i] - currY <= GlobalVarlue.ball_D
						&& currY <= MapData.may[i] - offset) {
					judgeHit(i);
				}
			}
		}

		// The edges clamp the position whenever they are reached, but reverse the speed only if
		// the ball is moving outward. With K 5, a speed of -100 becomes 50.
		if (currX <= 0) {
			hitDir = RIGHT;
			currX = 0;
			if (speed_X < 0) {
				setVibrator(By_X);
				speed_X = -speed_X * GlobalVarlue.K / 10;
			}
		}

		if (currX >= GlobalVarlue.CanvasW - GlobalVarlue.ball_D - (offset)) {
			hitDir = LEFT;
			currX = GlobalVarlue.CanvasW - GlobalVarlue.ball_D - (offset);
			if (speed_X > 0) {
				setVibrator(By_X);
				speed_X = -speed_X * GlobalVarlue.K / 10;
			}
		}

		if (currY <= 0) {
			hitDir = DOWN;
			currY = 0;
			if (speed_Y < 0) {
				setVibrator(By_Y);
				speed_Y = -speed_Y * GlobalVarlue.K / 10;
			}
		}

		if (currY >= GlobalVarlue.CanvasH - GlobalVarlue.ball_D) {
			hitDir = UP;
			currY = GlobalVarlue.CanvasH - GlobalVarlue.ball_D;
			if (speed_Y > 0) {
				setVibrator(By_Y);
				speed_Y = -speed_Y * GlobalVarlue.K / 10;
			}
		}
	}

	/**
	 * Splits the plane around wall i into nine regions by the ball centre. Corner regions bounce
	 * only if the corner lies within ball_R. Side regions snap the ball flush and reflect the
	 * approaching component. A centre inside the box changes nothing.
	 */
	public void judgeHit(int i) {
		float crX = currX + GlobalVarlue.ball_R;
		float crY = currY + GlobalVarlue.ball_R;

		if (crX < MapData.mix[i]) {
			if (crY < MapData.miy[i]) {

				if (dis_ptp(crX, crY, MapData.mix[i], MapData.miy[i]) <= GlobalVarlue.ball_R) {

					hit_ptp(crX, crY, MapData.mix[i], MapData.miy[i], LU);
				}
			} else if (crY > MapData.may[i]) {
				if (dis_ptp(crX, crY, MapData.mix[i], MapData.may[i]) <= GlobalVarlue.ball_R) {

					hit_ptp(crX, crY, MapData.mix[i], MapData.may[i], LD);
				}
			} else {
				hitDir = LEFT;
				currX = MapData.mix[i] - GlobalVarlue.ball_D;
				if (speed_X > 0) {
					setVibrator(By_X);
					speed_X = -speed_X * GlobalVarlue.K / 10;
				}
			}
		} else if (crX > MapData.max[i]) {
			if (crY < MapData.miy[i]) {
				if (dis_ptp(crX, crY, MapData.max[i], MapData.miy[i]) <= GlobalVarlue.ball_R) {

					hit_ptp(crX, crY, MapData.max[i], MapData.miy[i], RU);
				}
			} else if (crY > MapData.may[i]) {
				if (dis_ptp(crX, crY, MapData.max[i], MapData.may[i]) <= GlobalVarlue.ball_R) {

					hit_ptp(crX, crY, MapData.max[i], MapData.may[i], RD);
				}
			} else {
				hitDir = RIGHT;
				currX = MapData.max[i] - offset;
				if (speed_X < 0) {
					setVibrator(By_X);
					speed_X = -speed_X * GlobalVarlue.K / 10;
				}
			}
		} else {
			if (crY <= MapData.miy[i]) {
				hitDir = UP;
				currY = MapData.miy[i] - GlobalVarlue.ball_D;
				if (speed_Y > 0) {
					setVibrator(By_Y);
					speed_Y = -speed_Y * GlobalVarlue.K / 10;
				}
			} else if (crY > MapData.may[i]) {
				hitDir = DOWN;
				currY = MapData.may[i] - offset;
				if (speed_Y < 0) {
					setVibrator(By_Y);
					speed_Y = -speed_Y * GlobalVarlue.K / 10;
				}
			}
		}
	}

	/**
	 * speed_XY is the larger speed magnitude. The ratio |speed_Y/speed_X| compared with 2 decides
	 * whether only a vibration fires or both components are replaced by speed_XY*K/10, with signs
	 * set per corner.
	 */
	public void hit_ptp(float crx, float cry, int px, int py, byte Dir_Type) {
		if (Math.abs(speed_X) > Math.abs(speed_Y)) {
			speed_XY = Math.abs(speed_X);
		} else {
			speed_XY = Math.abs(speed_Y);
		}
		switch (Dir_Type) {
		case LU:
			if (Math.abs(speed_Y / speed_X) < 2) {
				setVibrator(By_Y);
			} else if (Math.abs(speed_Y / speed_X) > 2) {
				setVibrator(By_X);
			} else {
				speed_X = -speed_XY * GlobalVarlue.K / 10;
				speed_Y = -speed_XY * GlobalVarlue.K / 10;
				setVibrator(By_XY);
			}
			break;
		case RU:
			if (speed_X > 0 && Math.abs(speed_Y / speed_X) < 2) {
				setVibrator(By_Y);
			} else if (speed_Y < 0 && Math.abs(speed_Y / speed_X) > 2) {
				setVibrator(By_X);
			} else {
				speed_X = speed_XY * GlobalVarlue.K / 10;
				speed_Y = -speed_XY * GlobalVarlue.K / 10;
			}
			break;
		case LD:
			if (speed_X < 0 && Math.abs(speed_Y / speed_X) < 2) {
				setVibrator(By_Y);
			} else if (speed_Y > 0 && Math.abs(speed_Y / speed_X) > 2) {
				setVibrator(By_X);
			} else {
				speed_X = -speed_XY * GlobalVarlue.K / 10;
				speed_Y = speed_XY * GlobalVarlue.K / 10;
			}
			break;
		case RD:
			if (speed_X > 0 && Math.abs(speed_Y / speed_X) < 2) {
				setVibrator(By_Y);
			} else if (speed_Y > 0 && Math.abs(speed_Y / speed_X) > 2) {
				setVibrator(By_X);
			} else {
				speed_X = speed_XY * GlobalVarlue.K / 10;
				speed_Y = speed_XY * GlobalVarlue.K / 10;
			}
			// For the bottom-right corner, the ball is also moved so it sits just above the
			// corner's y.
			currY = py - offset;
			break;
		}
	}

	/**
	 * Euclidean distance truncated to int, so a 0.9-pixel gap counts as 0.
	 */
	private int dis_ptp(float px1, float py1, int px2, int py2) {
		return (int) Math.sqrt((py2 - py1) * (py2 - py1) + (px2 - px1)
				* (px2 - px1));
	}

	/**
	 * Cancels only the acceleration component pointing into the last contact, for example negative
	 * accX after touching the left side (hitDir RIGHT). The sensor's next non-zero reading
	 * overwrites it.
	 */
	private void stopAcc() {
		switch (hitDir) {
		case RIGHT:
			if (accX < 0)
				accX = 0;
			break;
		case LEFT:
			if (accX > 0)
				accX = 0;
			break;
		case DOWN:
			if (accY < 0)
				accY = 0;
			break;
		case UP:
			if (accY > 0)
				accY = 0;
			break;
		}
		hitDir = -1;
	}

	/**
	 * Called before the reflecting assignment, so v is the incoming speed.
	 */
	private void setVibrator(byte BY_V) {
		switch (BY_V) {
		case By_X:
			v = Math.abs(speed_X);
			break;
		case By_Y:
			v = Math.abs(speed_Y);
			break;
		case By_XY:
			if (Math.abs(speed_X) > Math.abs(speed_Y)) {
				v = Math.abs(speed_X);
			} else {
				v = Math.abs(speed_Y);
			}
			break;
		}
		// Only impacts above min_V + 200 vibrate. The second pattern entry grows with speed; for
		// example, v 400 gives 25.
		if (v > GlobalVarlue.min_V + 200) {
			long pattern[] = { 10, (long) (v / 20 + 5) };
			vibratorTest.startVibrator(pattern, -1);
		}
	}

}
