/*
 * Checks how JalleLor.Options are turned into the NativeBridge that a SessionImpl hands out.
 * bridgeOf builds a real SessionImpl around a do-nothing launcher and returns its bridge, and each
 * test then reads the bridge's screen, camera and connection parts. The first test sets every
 * option once and checks where each one lands. The second test walks through every filter style,
 * and also checks the camera and orientation defaults.
 */
package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.api.JalleLor
import com.jallelor.sdk.api.JalleLor.Options.Filter.LineDrawingFilter
import com.jallelor.sdk.api.JalleLor.Options.Filter.NaturalFilter
import com.jallelor.sdk.core.cameray.Orientation
import com.jallelor.sdk.core.crypto.SessionListener
import com.jallelor.sdk.core.crypto.SessionManager
import com.jallelor.sdk.core.session2.SessionLauncher
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** JalleLor.Options reach the session as its NativeBridge. */
@RunWith(RobolectricTestRunner::class)
class NativeBridgeMappingTest {
    private fun bridgeOf(options: JalleLor.Options): NativeBridge {
        // A dynamic proxy whose every method returns null, so building the session needs no real
        // launcher; the tests only read the bridge and never launch it.
        val launcher = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SessionLauncher::class.java)) { _, _, _ -> null } as SessionLauncher
        return SessionImpl(launcher, options, "https://server", "token", SessionListener(),
            SessionManager.getSessionStateFlow(), SessionManager.getUiStateFlow(), SessionManager::startCapture).nativeBridge()
    }

    @Test
    fun optionsMapToTheSessionsNativeBridge() {
        val bridge = bridgeOf(JalleLor.Options().apply {
            orientation = JalleLor.Orientation.LANDSCAPE
            camera = JalleLor.Camera.EXTERNAL
            timeoutSecs = 30
            certificates = listOf(JalleLor.Options.Certificate("pinA"), JalleLor.Options.Certificate("pinB"))
            title = "Title"
            logo = JalleLor.Options.Icon.ResourceIcon(7)
            filter = LineDrawingFilter(JalleLor.LineDrawingStyle.VIBRANT, foregroundColor = 1, backgroundColor = 2)
        })
        // The public LANDSCAPE value ends up both as the core Orientation on the screen and in the
        // bridge's own orientation, which reports isLandscape.
        assertEquals(Orientation.LANDSCAPE, bridge.screen.orientation)
        assertTrue(bridge.orientation.isLandscape)
        assertEquals(NativeBridge.CameraSource.EXTERNAL, bridge.camera)
        // timeoutSecs and the certificate pins are combined into one ClientOptions, and the pins
        // keep their list order (pinA before pinB).
        assertEquals(NativeBridge.ClientOptions(30, listOf("pinA", "pinB")), bridge.connection)
        assertEquals("Title", bridge.screen.title)
        assertEquals(JalleLor.Options.Icon.ResourceIcon(7), bridge.screen.logo)
        // A line-drawing filter becomes a theme plus its two colours, not a screen filter, so
        // filter stays null.
        assertEquals(NativeBridge.Theme.VIBRANT, bridge.screen.theme)
        assertEquals(1 to 2, bridge.screen.foregroundColor to bridge.screen.backgroundColor)
        assertNull(bridge.screen.filter)
    }

    @Test
    fun eachFilterStyleAndCameraMaps() {
        JalleLor.LineDrawingStyle.values().forEach { style ->
            assertEquals(style.name, bridgeOf(JalleLor.Options().apply { filter = LineDrawingFilter(style) }).screen.theme!!.name)
        }
        JalleLor.NaturalStyle.values().forEach { style ->
            val screen = bridgeOf(JalleLor.Options().apply { filter = NaturalFilter(style) }).screen
            // A natural style maps to a screen filter of the same name and leaves theme null, so
            // only one of the two is set for any filter.
            assertEquals(style.name, screen.filter!!.name)
            assertNull(screen.theme)
        }
        // With default options the camera is FRONT and the orientation is PORTRAIT.
        assertEquals(NativeBridge.CameraSource.FRONT, bridgeOf(JalleLor.Options()).camera)
        assertEquals(Orientation.PORTRAIT, bridgeOf(JalleLor.Options()).screen.orientation)
    }
}
