/*
 * Feeds accelerometer readings into a MoveControl. resume registers this listener on the first
 * accelerometer at game rate, pause unregisters it, and each event is divided by 10, with X
 * negated, before being stored through the setters. registeredSensor keeps pause from
 * unregistering when resume found no sensor or registration failed.
 */
package com.evrotia.goscreenlock.theme.rollingball;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

public class SensorTest implements SensorEventListener {

	private SensorManager sensorMgr = null;
	public float x = 0;
	public float y = 0;
	public float z = 0;
	public boolean registeredSensor = false;

	private MoveControl mc;

	public SensorTest(Context context, MoveControl mc) {
		this.mc = mc;
		sensorMgr = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
	}

	public void resume() {
		List<Sensor> sensors = sensorMgr.getSensorList(Sensor.TYPE_ACCELEROMETER);
		if(sensors.size() > 0) {
			Sensor sensorAccelerometer = sensors.get(0);
			if (sensorAccelerometer != null) {
				registeredSensor = sensorMgr.registerListener(this,
						sensorAccelerometer, SensorManager.SENSOR_DELAY_GAME);
			}
		}
	}

	public void pause() {
		if (registeredSensor) {
			sensorMgr.unregisterListener(this);
			registeredSensor = false;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		x = event.values[0];
		y = event.values[1];
		z = event.values[2];

		// Exact zeros are skipped, so the previous value stays, including one zeroed by stopAcc.
		// For example, x -4.9 sets accX to 0.49.
		if (x != 0)
			mc.setAccX(-x / 10);
		if (y != 0)
			mc.setAccY(y / 10);
		if (z != 0)
			mc.setAccZ(z / 10);
	}

}
