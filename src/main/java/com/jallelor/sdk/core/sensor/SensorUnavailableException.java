/*
 * Checked throwable that LightSensor's constructor raises when no SensorManager is available.
 */
package com.jallelor.sdk.core.sensor;

public final class SensorUnavailableException extends Throwable {
}
