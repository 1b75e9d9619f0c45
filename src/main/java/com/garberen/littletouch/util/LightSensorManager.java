/*
 * Process-wide singleton that forwards ambient light sensor readings to one callback. register
 * gets the sensor service through the application context and subscribes an inner listener at
 * normal delay. Each light event is then passed to whatever callback setListener last stored.
 * unregister removes the subscription, and a flag turns repeated register or unregister calls into
 * no-ops.
 */
package com.garberen.littletouch.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class LightSensorManager {

    private static LightSensorManager instance;
    private SensorManager sensorManager;
    private LightSensorListener sensorListener;
    private LightSensorInterace lightListener;
    /**
     * Guards against subscribing twice, and against unsubscribing when nothing is subscribed.
     */
    private boolean registered = false;

    private LightSensorManager(){}

    public static LightSensorManager getInstance() {
        if (instance == null) {
            instance = new LightSensorManager();
        }
        return instance;
    }

    /**
     * 注册源
     *
     * @param context
     */
    public void register(Context context) {
        if (!registered) {
            // The flag is set before the sensor lookup, so on a device with no light sensor it
            // stays true and later register calls do nothing until unregister clears it.
            registered = true;
            // The application context is used so that the long-lived singleton does not keep an
            // activity's context.
            sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            if (sensor != null) {
                sensorListener = new LightSensorListener();
                sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    /**
     * 设置监听，绑定源
     * @param lightListener
     */
    public void setListener(LightSensorInterace lightListener) {
        // Replaces any earlier callback; passing null stops the forwarding but leaves the sensor
        // subscription active.
        this.lightListener = lightListener;
    }

    // 取消注册
    public void unregister() {
        if (registered && sensorManager != null) {
            registered = false;
            sensorManager.unregisterListener(sensorListener);
        }
    }

    private class LightSensorListener implements SensorEventListener {

        private float lux;

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
                // For a light sensor, the first value is the illuminance in lux.
                lux = event.values[0];
                if (lightListener!= null) {
                    lightListener.onLightChanged(lux);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    }
}
