/*
 * Checks the SDK version, build number and supported locales that JalleLor reports, none of which
 * need a started session.
 */
package com.jallelor.sdk.api

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Plain JVM: JalleLor loads here with no session ever started. */
class JalleLorInfoTest {
    @Test
    fun sdkInfoAndLocalesWithoutASession() {
        assertEquals("10.0.0", JalleLor.sdkVersion)
        assertEquals("9131", JalleLor.buildNumber)
        val tags = JalleLor.sdkLocales.map { it.toLanguageTag() }
        // Ten locales in all; only four are named, so the others can change without failing
        // containsAll.
        assertEquals(10, tags.size)
        assertTrue(tags.containsAll(listOf("pt-BR", "cy-GB", "es-CO", "en")))
    }
}
