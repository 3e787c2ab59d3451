/*
 * Turns accelerometer readings into coarse orientation callbacks for any number of listeners. A
 * lazy singleton holds listeners through weak references. It registers its sensor listener with
 * the SensorManager when a listener is added, and unregisters it when a removal leaves the list
 * empty. Each sensor event becomes a tilt angle in degrees, and only angles inside two bands reach
 * the live listeners, as 0 or 1. Cleared references are dropped when they are met.
 */
package com.ixvoro.android.transportboss.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.ixvoro.android.transportboss.application.BaseApplication;
import com.ixvoro.android.transportboss.log.LogUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class OrientationManager {

    /**
     * Weak references let a listener be garbage collected without calling removeListener;
     * CopyOnWriteArrayList iterates over a snapshot, so entries can be removed during the loop.
     */
    private CopyOnWriteArrayList<WeakReference<OrientationListener>> listeners = new CopyOnWriteArrayList<>();
    private SensorManager sensorManager = (SensorManager) BaseApplication.getAppContext().getSystemService(Context.SENSOR_SERVICE);
    private Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    private OrientationSensorListener sensorListener = new OrientationSensorListener();
    private AtomicBoolean registered = new AtomicBoolean(false);
    private volatile static OrientationManager instance = null;

    private OrientationManager() {
    }

    public static OrientationManager getInstance() {
        if (instance == null) {
            synchronized (OrientationManager.class) {
                if (instance == null) {
                    instance = new OrientationManager();
                }
            }
        }
        return instance;
    }

    private void register() {
        // The flag keeps a repeated addListener from registering the same sensor listener twice.
        if (!registered.get()) {
            sensorManager.registerListener(sensorListener, this.sensor, SensorManager.SENSOR_DELAY_UI);
            registered.set(true);
        }
    }

    private void notifyOrientation(int orientation) {
        for (WeakReference<OrientationListener> listenerWeakReference : listeners) {
            OrientationListener listener = listenerWeakReference.get();
            if (listener == null) {
                listeners.remove(listenerWeakReference);
            } else {
                listener.onOrientationChanged(orientation);
            }
        }
    }

    private void unregister() {
        sensorManager.unregisterListener(sensorListener);
        registered.set(false);
    }

    public synchronized void addListener(OrientationListener listener) {
        listeners.add(new WeakReference<OrientationListener>(listener));
        register();
    }

    public synchronized void removeListener(OrientationListener listener) {
        for (WeakReference<OrientationListener> weakReference : listeners) {
            OrientationListener held = weakReference.get();
            // Also drops references whose listener has been collected, so the emptiness check
            // below can unregister the sensor.
            if (held == null || held.equals(listener)) {
                listeners.remove(weakReference);
            }
        }
        if (listeners.size() == 0) {
            unregister();
        }
    }

    public class OrientationSensorListener implements SensorEventListener {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            int degrees;
            float x = -event.values[SensorManager.DATA_X];
            float y = -event.values[SensorManager.DATA_Y];
            float z = -event.values[SensorManager.DATA_Z];
            // Squared length of the gravity component in the screen plane.
            float magnitude = x * x + y * y;
            // Orientation is only meaningful when the device is not lying flat
            if (magnitude * 4 >= z * z) {
                float oneEightyOverPi = 57.29577957855f;
                float angle = (float) Math.atan2(-y, x) * oneEightyOverPi;
                // Turns the atan2 angle into degrees counted from 90, then wraps the result into 0
                // to 359. For example, raw x 9.8 and y 0 negate to x -9.8, atan2 gives 180, and
                // 90-180 = -90 wraps to 270.
                degrees = 90 - Math.round(angle);
                while (degrees >= 360) {
                    degrees -= 360;
                }
                while (degrees < 0) {
                    degrees += 360;
                }
            } else {
                degrees = -1;
            }
            LogUtil.logInfo("ScreenSwitchUtils", Thread.currentThread().getName());
            // 270 lies between 225 and 315 and sends 0; values between 315 and 360 or between 0
            // and 45 send 1. The exact values 0, 45, 225 and 315, and everything from 45 to 225,
            // send nothing.
            if (degrees > 225 && degrees < 315) {
                notifyOrientation(0);
            } else if ((degrees > 315 && degrees < 360) || (degrees > 0 && degrees < 45)) {
                notifyOrientation(1);

            }
        }
    }

    public interface OrientationListener {
        void onOrientationChanged(int orientation);
    }
}
