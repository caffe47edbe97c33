/*
 * Checks how the opener picks an API and a lens from three inputs: the registered cameras, the
 * requested facings in order, and the forced choices in a ScanRecord. It covers a legacy phone
 * falling back to Camera1, an external request falling back to back, the error text that lists the
 * available cameras, and a device with only a Camera1 camera.
 */
package com.jallelor.sdk.core.cameray

import com.jallelor.sdk.api.exception.CameraException
import com.jallelor.sdk.core.cameray.CameraDevice.addCamera1
import com.jallelor.sdk.core.cameray.CameraDevice.addCamera2
import com.jallelor.sdk.core.cameray.CameraDevice.open
import com.jallelor.sdk.core.capture.ScanRecord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CameraOpenerTest {
    /**
     * Both Camera2 entries are level 2 (legacy), and each has a Camera1 twin: back at orientation
     * 90 and front at 270.
     */
    private fun legacyPhone() {
        addCamera2("0", 1, 2)
        addCamera2("1", 0, 2)
        addCamera1(0, 0, 90)
        addCamera1(1, 1, 270)
    }

    @Test
    fun frontRequestOpensOnlyAFrontCamera() {
        legacyPhone()
        val camera = open(CameraConfig.FRONT)
        assertEquals(CameraApi.CAMERA1, camera.cameraApi)
        assertEquals(CameraConfig.FRONT, camera.infoProvider.readConfig())
        assertEquals(270, camera.infoProvider.readIso())
        // Forced API and lens from the session's camera preferences win over the level and request.
        val forced = open(CameraConfig.FRONT, record = ScanRecord(CameraConfig.BACK, CameraApi.CAMERA2, null))
        assertEquals(CameraApi.CAMERA2, forced.cameraApi)
        assertEquals(CameraConfig.BACK, forced.infoProvider.readConfig())
    }

    @Test
    fun externalRequestTakesExternalElseBackOnCamera2() {
        addCamera2("0", 1, 0)
        // Only a back camera is registered, so EXTERNAL is skipped and the next requested facing,
        // BACK, is opened.
        assertEquals(CameraConfig.BACK, open(CameraConfig.EXTERNAL, CameraConfig.BACK).infoProvider.readConfig())
        addCamera2("5", 2, 0)
        val camera = open(CameraConfig.EXTERNAL, CameraConfig.BACK)
        assertEquals(CameraApi.CAMERA2, camera.cameraApi)
        assertEquals(CameraConfig.EXTERNAL, camera.infoProvider.readConfig())
        val front = assertThrows(CameraException::class.java) { open(CameraConfig.FRONT) }
        assertEquals("No cameras available for lensFacing: [FRONT] from: CameraSpecs{cameraSDK=CAMERA2, cameras=[" +
            "Camera2Spec{id='0', cameraLensFacing=BACK}, Camera2Spec{id='5', cameraLensFacing=EXTERNAL}]}", front.message)
    }

    @Test
    fun noCameraIsACameraExceptionAndCamera1AloneIsACamera() {
        // With nothing registered the message is bare. Once a single Camera1 camera exists, it is
        // enough to open one.
        assertEquals("No cameras available", assertThrows(CameraException::class.java) { open(CameraConfig.FRONT) }.message)
        addCamera1(0, 1, 270)
        assertEquals(CameraApi.CAMERA1, open(CameraConfig.FRONT).cameraApi)
    }
}
