package com.jallelor.sdk.core.flow2

/** One reading of a motion sensor: its android.hardware.Sensor type [code], name, values and time (ns). */
class SensorSample(val code: Int, val label: String, val values: FloatArray, val timestamp: Long)
