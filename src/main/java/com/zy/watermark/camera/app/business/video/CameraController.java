/*
 * Turns accelerometer readings into refocus requests: the single instance registers itself when it
 * is created, and onSensorChanged compares each reading with the one before. Once a move is
 * followed by STILL_MS without another move, it posts focusAtCenter to the listener on the main
 * thread.
 */
package com.zy.watermark.camera.app.business.video;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import com.zy.watermark.camera.app.application.MainApplication;

/**
 * Watches the accelerometer: once the device has moved and then held still, it asks the listener
 * to focus again at the centre.
 */
public class CameraController implements SensorEventListener {

    /**
     * Change in m/s² on any axis that counts as a move.
     */
    static final float MOVE_THRESHOLD = 1.5f;
    /**
     * Time the device must hold still after a move.
     */
    static final long STILL_MS = 500;

    private static CameraController instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CameraActionListener listener;
    private float lastX, lastY, lastZ;
    /**
     * False until the first reading, so that reading is never compared with the zero defaults.
     */
    private boolean hasLast;
    private boolean moved;
    private long lastMoveTime;

    /**
     * Reads listener only when it runs, so a listener replaced or set to null in the meantime is
     * what decides the call.
     */
    private final Runnable settled = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.focusAtCenter();
            }
        }
    };

    public static synchronized CameraController getInstance() {
        if (instance == null) {
            instance = new CameraController();
        }
        return instance;
    }

    private CameraController() {
        SensorManager sensorManager = (SensorManager) MainApplication.getInstance().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // With no accelerometer nothing is registered, and focusAtCenter is never requested.
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void setActionListener(CameraActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        long now = System.currentTimeMillis();
        if (hasLast && (Math.abs(x - lastX) > MOVE_THRESHOLD || Math.abs(y - lastY) > MOVE_THRESHOLD
                || Math.abs(z - lastZ) > MOVE_THRESHOLD)) {
            moved = true;
            lastMoveTime = now;
        } else if (moved && now - lastMoveTime >= STILL_MS) {
            // Settling is only noticed on a later reading, so the call can come after STILL_MS;
            // clearing moved makes it fire once per move. Example: a 2.0 jump in x at 1000 ms,
            // followed by changes of at most 1.5, posts at the first reading at or after 1500 ms.
            moved = false;
            handler.post(settled);
        }
        lastX = x;
        lastY = y;
        lastZ = z;
        hasLast = true;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
