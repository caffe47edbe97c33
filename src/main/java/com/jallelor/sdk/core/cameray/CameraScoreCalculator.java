/*
 * Declares scoring of camera frames from an API, a start time and info values, plus an average.
 */
package com.jallelor.sdk.core.cameray;

import java.util.List;

/**
 * Interface for calculating and retrieving scores.
 */
public interface CameraScoreCalculator {

    int scoreFrames(CameraApi api, Float startTime, List<Integer> infoList);

    double computeScore(CameraApi api, Float startTime);

    Double getAverageScore();
}
