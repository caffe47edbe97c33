/*
 * Tracks ambient light by registering itself with the system SensorManager for the default light
 * sensor and caching the first value of each reading. register, unregister and onAccuracyChanged
 * all go through the static dispatch method, which picks its action from the sum of two integer
 * arguments. Static parity counters shared by all instances are updated on each call, and the
 * sampling period chosen at registration depends on them.
 */
package com.jallelor.sdk.core.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public final class LightSensor implements SensorEventListener {

    // Static counters whose parity gates the branches below.
    private static int predicateState = 1;
    private static int predicateSeed = 0;

    private final SensorManager sensorManager;
    private final Sensor lightSensor;
    /**
     * Stays -1 until the first sensor event arrives.
     */
    private float lastLightValue = -1;

    public LightSensor(Context ctx) throws SensorUnavailableException {
        SensorManager sm = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
        // getSystemService can return null, so construction stops here; getDefaultSensor can still
        // return null on devices without a light sensor.
        if (sm == null) throw new SensorUnavailableException();
        sensorManager = sm;
        lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
    }

    public final synchronized float getLightLevel() {
        int next = predicateSeed + 0x15;
        predicateState = next % 128;
        if (next % 2 != 0) {
            float f = this.lastLightValue;
            predicateSeed = (predicateState + 0x4d) % 128;
            return f;
        }
        throw null;
    }

    public final void register() {
        // The two constants sum to 1, which dispatch treats as register.
        dispatch(new Object[]{this}, -1259754572, 1259754573, System.identityHashCode(this));
    }

    public final void unregister() {
        // These constants sum to 2, selecting unregistration in dispatch.
        dispatch(new Object[]{this}, -789793767, 789793769, System.identityHashCode(this));
    }

    @Override
    public final synchronized void onSensorChanged(SensorEvent event) {
        predicateState = ((predicateSeed + 8) - 1) % 128;
        // For the light sensor, values[0] is the illuminance in lux.
        this.lastLightValue = event.values[0];
        int next = predicateState + 0x65;
        predicateSeed = next % 128;
        if (next % 2 == 0) {
            return;
        }
        throw null;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        // The constants sum to 0, so dispatch only advances the counters.
        dispatch(new Object[]{this, sensor, accuracy}, -1547458898, 1547458898, accuracy);
    }

    // Selects the action from first + second: 1 registers, 2 unregisters, anything else only updates the counters.
    public static Object dispatch(Object[] args, int first, int second, int salt) {
        int action = first + second;
        Object result = null;
        if (action != 1) {
            if (action != 2) {
                predicateState = (predicateSeed + 0x77) % 128;
            } else {
                result = performUnregister(args);
            }
        } else {
            LightSensor owner = (LightSensor) args[0];
            int next = predicateState + 0x2d;
            predicateSeed = next % 128;
            // Sampling period follows the parity of the counter.
            int samplingPeriod = next % 2 != 0 ? 5 : 3;
            // SensorManager reads 3 as SENSOR_DELAY_NORMAL and larger values as a period in
            // microseconds, so 5 asks for very fast sampling.
            owner.sensorManager.registerListener(owner, owner.lightSensor, samplingPeriod);
        }
        return result;
    }

    private static Object performUnregister(Object[] args) {
        LightSensor owner = (LightSensor) args[0];
        int next = predicateSeed + 0x37;
        predicateState = next % 128;
        if (next % 2 != 0) {
            owner.sensorManager.unregisterListener(owner, owner.lightSensor);
        } else {
            owner.sensorManager.unregisterListener(owner, owner.lightSensor);
            int unused = 67 / 0;
        }
        return null;
    }
}
