package com.jallelor.sdk.core.flow

import com.jallelor.sdk.core.events.Emission

// Treats two capture modes as equal only when they are the very same instance.
internal object SameReferenceMatcher : Function2<Emission.CaptureMode?, Emission.CaptureMode?, Boolean> {
    override fun invoke(a: Emission.CaptureMode?, b: Emission.CaptureMode?): Boolean =
        sameReference(a, b)

    /**
     * Identity, not equals(): two equal but distinct instances count as different.
     */
    private fun sameReference(a: Emission.CaptureMode?, b: Emission.CaptureMode?): Boolean = a === b
}
