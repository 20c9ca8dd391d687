/*
 * Between start and stop, listens to the default accelerometer at UI rate and calls the listener
 * with false for every reading whose total acceleration reaches 2.5 g, so one shake may report
 * several times.
 */
package com.weltania.android.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.weltania.android.core.BRApp;
import com.weltania.android.event.BRValueListener;

/**
 * Watches the accelerometer while the floating ball is hidden; a shake asks to show it again.
 */
public class BRRestoreWatcher implements SensorEventListener
{
    /**
     * A shake is an acceleration of at least 2.5 g.
     */
    private static final float SHAKE_GRAVITY = 2.5F;
    private final BRValueListener<Boolean> listener;

    public BRRestoreWatcher(BRValueListener<Boolean> listener)
    {
        this.listener = listener;
    }

    private SensorManager getSensorManager()
    {
        return (SensorManager) BRApp.getContext().getSystemService(Context.SENSOR_SERVICE);
    }

    public void start()
    {
        SensorManager sensorManager = getSensorManager();
        // Without an accelerometer, getDefaultSensor gives null, registerListener returns false
        // and nothing is reported.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
    }

    public void stop()
    {
        getSensorManager().unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // The magnitude is divided by standard gravity: (0, 3 × 9.81, 0) gives 3.0 and fires,
        // while a phone at rest gives about 1.0.
        if (Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH >= SHAKE_GRAVITY)
        {
            listener.onValue(false);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }
}
