package com.jallelor.sdk.core.crypto

import com.jallelor.sdk.core.returns.EventListener

/** Copies a sensor's samples out of its registry, which is cleared once a capture ends. */
fun List<EventListener.SensorListener>.toValues(): List<EventListener.SensorListener> = toList()
