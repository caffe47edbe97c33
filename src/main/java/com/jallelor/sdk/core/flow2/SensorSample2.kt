package com.jallelor.sdk.core.flow2

/**
 * One window of motion readings: its number, first and last reading times, the latest reading of
 * each sensor index and how many readings each index had.
 */
class SensorSample2(
    val index: Int,
    val timestamp: Long,
    val endTime: Long,
    val readings: Map<Int, SensorSample>,
    val counts: Map<Int, Int>,
)
