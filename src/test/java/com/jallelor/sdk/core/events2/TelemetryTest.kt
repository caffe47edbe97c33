/*
 * Checks that EventTracker turns each SessionEvent into a JSON payload once, from
 * Robolectric-shadowed device probes (battery, low-RAM) and from values fed to the parts of its
 * config. The first test fills every part before calling transform, then reads the Connected and
 * Streamed payloads; asking for Connected again gives null. The second test checks that
 * LightSensor keeps the last lux value it receives.
 */
package com.jallelor.sdk.core.events2

import android.app.ActivityManager
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.BatteryManager
import android.util.Size
import com.jallelor.sdk.core.cameray.CameraApi
import com.jallelor.sdk.core.contract.SessionEvent
import com.jallelor.sdk.core.sensor.LightSensor
import com.jallelor.sdk.core.timing.HoldCheckpointData
import com.jallelor.sdk.core.utils.Point3D
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class TelemetryTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun eachSessionEventGetsItsPayloadOnceWithTheProbesAndHolders() {
        // The battery shadow reports 57 % and charging; these come back as battery_level and
        // battery_charging.
        shadowOf(context.getSystemService(BatteryManager::class.java)).apply {
            setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 57)
            setIsCharging(true)
        }
        shadowOf(context.getSystemService(ActivityManager::class.java)).setIsLowRamDevice(true)
        val tracker = EventTracker.create(context)
        // The parts returned by config are how camera, progress, frame and result data reach the
        // payloads.
        val parts = tracker.config
        parts.lifecycleHandler.close()
        parts.lifecycleHandler.pause()
        parts.lifecycleHandler.resume()
        parts.lifecycleHandler.pause()
        // Preview sizes are reported in order as "WxH", so the first entry is "640x480".
        parts.cameraCallbacks.setPreviewSizes(listOf(Size(640, 480), Size(1280, 720)))
        parts.cameraCallbacks.onCameraChanged(CameraApi.CAMERA2)
        parts.progressListener.onProgress(40)
        // Of these values, 12 comes back as number_frames in Streamed and 0.5 as fd_success_rate
        // in Connected.
        parts.frameSourceBinder.bind(HoldCheckpointData(12, 7, 3, 1, 0.5, 0.9))
        runBlocking {
            // The result handler's point gives fps 29.5 and total_frame_count 48; the analyzer's
            // point gives frame_mean_encode_time 12.0.
            parts.resultHandler.handleResult(Point3D(29.5, 31.0, 25.0, 48))
            parts.frameAnalyzer.analyze(Point3D(12.0, 20.0, 8.0, 6))
        }

        val connected = tracker.transform(SessionEvent.Connected) as JSONObject
        assertEquals("connected", connected.getString("event_type"))
        assertEquals(57, connected.getInt("battery_level"))
        assertTrue(connected.getBoolean("battery_charging"))
        assertTrue(connected.getBoolean("low_ram"))
        assertEquals("640x480", connected.getJSONArray("camera_supported_res").getString(0))
        assertEquals("CAMERA2", connected.getString("camera_api"))
        assertEquals(29.5, connected.getDouble("fps"), 0.0)
        assertEquals(48, connected.getInt("total_frame_count"))
        assertEquals(12.0, connected.getDouble("frame_mean_encode_time"), 0.0)
        assertTrue(connected.getBoolean("fd_initialized"))
        assertEquals(0.5, connected.getDouble("fd_success_rate"), 0.0)
        assertTrue(connected.getLong("fd_timestamp") > 0)
        assertEquals(40, connected.getInt("reported_progress"))
        // Connected leaves out the frame count and capture time that Streamed carries.
        assertFalse(connected.has("number_frames"))
        assertFalse(connected.has("authentication_capture_time"))
        // A second Connected yields nothing: each event's payload is produced once.
        assertNull(tracker.transform(SessionEvent.Connected))

        val streamed = tracker.transform(SessionEvent.Streamed) as JSONObject
        assertEquals(12, streamed.getInt("number_frames"))
        assertTrue(streamed.getLong("authentication_capture_time") >= 0)
        // Streamed has no low_ram field but does have a stacktrace key.
        assertFalse(streamed.has("low_ram"))
        assertTrue(streamed.has("stacktrace"))
    }

    @Test
    fun lightSensorGivesTheLastLuxReading() {
        val sensorManager = context.getSystemService(SensorManager::class.java)
        // The light sensor is added to the shadow SensorManager so LightSensor finds one to
        // register with.
        val light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT)
        shadowOf(sensorManager).addSensor(light)
        val lightSensor = LightSensor(context)
        // Before any reading the level is −1.
        assertEquals(-1f, lightSensor.lightLevel, 0f)
        lightSensor.register()
        // The shadow delivers the event to every registered listener, LightSensor included.
        shadowOf(sensorManager).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(light).setValues(floatArrayOf(123f)).build()
        )
        assertEquals(123f, lightSensor.lightLevel, 0f)
        lightSensor.unregister()
        // After unregister the sensor manager no longer holds LightSensor as a listener.
        assertFalse(shadowOf(sensorManager).hasListener(lightSensor))
    }
}
