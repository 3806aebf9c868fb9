/*
 * Periodically samples the accelerometer, magnetic field and gyroscope sensors and keeps their
 * latest values for callers. Running startTask on the main-thread handler registers one
 * SensorChangeFilter per matching sensor and posts rescanTask 500 ms later. rescanTask unregisters
 * the filters, saves their values into readings and reposts startTask. stopTask cancels both
 * pending tasks and unregisters. The three tasks and getReadings each hold lock while touching the
 * shared maps and flags; getInstance creates one instance on first call and returns it afterwards.
 */
package com.norlanex.mdt.core.net;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SensorScanner {
	private static char decodeKeyA = 50035, decodeKeyB = 55494, decodeKeyC = 38683, decodeKeyD = 28911;
	
	/**
	 * Decodes two chars at a time through CipherUtil.scramble with the four static keys; the input
	 * must have even length, since each step reads arr[i + 1].
	 */
	static String decodeString(String encoded) {
		char[] arr = encoded.toCharArray();
		char[] val = new char[arr.length];
		char[] temp = new char[2];
		int i = 0;
		while(i < arr.length) {
			temp[0] = arr[i];
			temp[1] = arr[i + 1];
			CipherUtil.scramble(temp, decodeKeyD, decodeKeyC, decodeKeyB, decodeKeyA);
			val[i] = temp[0];
			val[i + 1] = temp[1];
			i = i + 2;
		}
		
		// The first decoded char holds the length of the result
		return new String(val, 1, val[0]);
	}

	private static SensorScanner instance;
	/** Only sensors of the types in this set are registered. */
	final static BitSet ignoredSensorTypes = new BitSet(6);
	static {
		ignoredSensorTypes.set(Sensor.TYPE_ACCELEROMETER);
		ignoredSensorTypes.set(Sensor.TYPE_MAGNETIC_FIELD);
		ignoredSensorTypes.set(Sensor.TYPE_GYROSCOPE);
	}

	/**
	 * Bound to the main looper, so every posted task runs on the main thread.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static SensorScanner getInstance(Context c) {
		SensorManager sm = (SensorManager) c.getApplicationContext()
				.getSystemService(decodeString("").intern());
		// On later calls the SensorManager looked up above is discarded and the first instance
		// keeps its own.
		if (instance == null) {
			instance = new SensorScanner(sm, mainHandler);
		}
		return instance;
	}

	final SensorManager sensorManager;
	public final Handler handler;

	/**
	 * Guards handlers, readings, started and registered across the three tasks and getReadings.
	 */
	final Object lock = new Object();

	/** Readings collected from the sensor filters. */
	final Map readings;
	/** Sensor filters, each stored under itself. */
	final Map handlers;

	/**
	 * started spans from a startTask run to the next stopTask; registered is true only while
	 * listeners are on, which decides whether getReadings pulls fresh values.
	 */
	boolean started, registered;

	private SensorScanner(SensorManager sensorManager, Handler handler) {
		// BitSet.size() is the bit capacity of the set, not the three types set in it.
		this.readings = new HashMap<>(ignoredSensorTypes.size());
		this.handlers = new HashMap<>(ignoredSensorTypes.size());
		this.sensorManager = sensorManager;
		this.handler = handler;
	}

	// Sensors are registered for 500 ms, then unregistered until the next
	// start 30 minutes later.
	public final Runnable startTask = new SensorStartTask(this);

	public final Runnable stopTask = new SensorStopTask(this);

	final Runnable rescanTask = new SensorRescanTask(this);

	/**
	 * Runs only from SensorStartTask, under lock; handlers.get returns the stored filter equal to
	 * the new one, so an existing filter is re-registered instead of the fresh object.
	 */
	void startListening() {
		try {
			List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
			for (Sensor s : sensors) {
				int sensorType = s.getType();
				// A negative index would make BitSet.get throw IndexOutOfBoundsException.
				if (sensorType < 0) {
					continue;
				}

				if (!ignoredSensorTypes.get(sensorType)) {
					continue;
				}

				SensorChangeFilter sensorHandler = SensorChangeFilter.from(s);
				if (!handlers.containsKey(sensorHandler)) {
					// We've never registered for this sensor, create a tracking
					// object
					handlers.put(sensorHandler, sensorHandler);
				}

				sensorManager.registerListener((SensorEventListener) handlers.get(sensorHandler), s,
						SensorManager.SENSOR_DELAY_FASTEST);
			}
		} catch (Throwable e) {
			// Failures are swallowed here so the calling task still goes on to schedule its next
			// step.
			decodeString("").intern();
			Logger.v();
		}
		registered = true;
	}

	void stopListening() {
		try {
			if (!handlers.isEmpty()) {
				for (Object o : handlers.values()) {
					SensorChangeFilter handler = (SensorChangeFilter) o;
					sensorManager.unregisterListener(handler);

					// Each filter copies its values into readings once its listener is removed.
					handler.saveAll(readings);
				}
			}
		} catch (Throwable e) {
			decodeString("").intern();
			Logger.v();
		}
		registered = false;
	}

	/**
	 * While listeners are registered, each filter first saves its current values; otherwise the
	 * values kept by the last stopListening are returned.
	 */
	public final List getReadings() {
		synchronized (lock) {
			if (!handlers.isEmpty() && registered) {
				for (Object o : handlers.values()) {
					SensorChangeFilter handler = (SensorChangeFilter) o;
					handler.save(readings);
				}
			}

			if (readings.isEmpty()) {
				// We have no sensor information
				return Collections.emptyList();
			}
			// A copy, so later updates to readings do not show in the returned list.
			return new ArrayList<>(readings.values());
		}
	}
}
