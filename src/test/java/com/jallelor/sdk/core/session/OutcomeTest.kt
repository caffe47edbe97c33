/*
 * Reads session configs built by LivenessServer through Outcome.Factory.create. Each AssuranceType
 * must give a Success whose SessionRequest keeps that assurance, H264 capture and enabled capture
 * settings. A config missing cameraSource, or a null value, must give a Failure.
 */
package com.jallelor.sdk.core.session

import android.content.Context
import com.jallelor.sdk.api.exception.UnexpectedErrorException
import com.jallelor.sdk.core.codec.CaptureInfo
import com.jallelor.sdk.core.gate.AssuranceType
import com.jallelor.sdk.core.model.ValueType
import com.jallelor.sdk.core.nativebridge.JsonValueConverter
import com.jallelor.stubs.LivenessServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The session config of the ClientStart ack read into a SessionRequest. */
@RunWith(RobolectricTestRunner::class)
class OutcomeTest {
    private val context = RuntimeEnvironment.getApplication() as Context

    /**
     * Wraps the JSON in ValueType.JsonObjectValue, the form the factory takes.
     */
    private fun read(config: JSONObject) = Outcome.Factory.create(context, ValueType.JsonObjectValue(config))

    /**
     * Converts LivenessServer's sessionConfig Struct to a JSONObject.
     */
    private fun configOf(assurance: AssuranceType) = JsonValueConverter.structToJson(LivenessServer(assurance, "passed").sessionConfig())

    @Test
    fun readsTheConfigOfEachAssuranceKind() {
        for (assurance in AssuranceType.values()) {
            val request = (read(configOf(assurance)) as Outcome.Success).request
            assertEquals(assurance, request.assuranceType)
            assertEquals(CaptureInfo.H264, request.captureConfig.captureInfo)
            assertTrue(request.captureSettings.isEnabled)
        }
    }

    @Test
    fun aConfigMissingAPartIsAFailure() {
        val config = configOf(AssuranceType.LIVENESS).apply { remove("cameraSource") }
        // A missing cameraSource must come back as a Failure carrying UnexpectedErrorException,
        // not as a thrown exception.
        assertTrue((read(config) as Outcome.Failure).error is UnexpectedErrorException)
        assertTrue(Outcome.Factory.create(context, ValueType.NullValue) is Outcome.Failure)
    }
}
