/*
 * Checks how ScoreCalculator picks a zoom from the target ratio in a ScanRecord and what it keeps
 * as averageScore.
 */
package com.jallelor.sdk.core.crypto

import com.jallelor.sdk.core.cameray.CameraApi
import com.jallelor.sdk.core.capture.ScanRecord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ScoreCalculatorTest {

    /**
     * Only the record's zoom target varies; its first two fields are left null.
     */
    private fun calculator(zoom: Double?) = ScoreCalculator(ScanRecord(null, null, zoom))

    @Test
    fun zoomChoiceTakesFirstRatioReachingTheTarget() {
        val calculator = calculator(1.3)
        // Camera1 zoom ratios are in percent; 1.3 becomes 130, reached first by 150.
        assertEquals(2, calculator.scoreFrames(CameraApi.CAMERA1, 0f, listOf(100, null, 150, 200)))
        // The chosen ratio of 150 in percent gives an average score of 1.5.
        assertEquals(1.5, calculator.averageScore!!, 0.0)
        // With no target in the record, the zoom is 1.0.
        assertEquals(1.0, calculator(null).computeScore(CameraApi.CAMERA2, 0f), 0.0)
    }

    @Test
    fun noMatchingRatioGivesMinusOneAndClearsTheScore() {
        val calculator = calculator(2.0)
        // Neither 100 nor 150 reaches the 200 target, so no index is chosen and no score is kept.
        assertEquals(-1, calculator.scoreFrames(CameraApi.CAMERA1, 0f, listOf(100, 150)))
        assertNull(calculator.averageScore)
    }
}
