/*
 * Checks the text JalleLor gives for failure reasons and states. A reason's description is a
 * string resource resolved through the test application's Context, and each State's toString names
 * its kind and then its payload.
 */
package com.jallelor.sdk.api

import android.content.Context
import com.jallelor.sdk.api.exception.NetworkException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class JalleLorTextTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun failureReasonDescriptionResolvesThroughAContext() {
        // description is a resource id, not text, so it only becomes words through getString.
        assertEquals("It was too dark.", context.getString(JalleLor.FailureReason.TOO_DARK.description))
    }

    @Test
    fun stateLogTexts() {
        // The progress goes through DoubleFormatter, whose format text is hidden (empty) here.
        assertEquals("JalleLorState [Processing]  Hold still", JalleLor.State.Processing(0.5, "Hold still").toString())
        // A Failure whose result has a null second argument prints only its reason.
        assertEquals("JalleLorState [Failure] Reason=EYES_CLOSED",
            JalleLor.State.Failure(JalleLor.FailureResult(JalleLor.FailureReason.EYES_CLOSED, null)).toString())
        // The Error text carries the exception's own toString, its class name followed by its
        // message.
        assertEquals("JalleLorState [Error] com.jallelor.sdk.api.exception.NetworkException: Socket timeout",
            JalleLor.State.Error(NetworkException(context, "Socket timeout")).toString())
    }
}
