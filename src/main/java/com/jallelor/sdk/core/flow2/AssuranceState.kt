package com.jallelor.sdk.core.flow2

/** The sensor types (Android sensor type ids) that the device offers for the session. */
data class AssuranceState(val sensorTypes: Set<Int>)
