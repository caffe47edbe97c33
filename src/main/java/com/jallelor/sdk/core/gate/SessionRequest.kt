/*
 * Holds one session request's settings and lets a routed caller read either its assurance type or
 * its liveness parameters through a numeric dispatch. As data-class properties, the five @JvmField
 * vars feed equals and hashCode, so changing one after storing the object in a hash-based
 * collection breaks lookups.
 */
package com.jallelor.sdk.core.gate

import com.jallelor.sdk.core.analysis.CameraSource
import com.jallelor.sdk.core.codec.CaptureConfig
import com.jallelor.sdk.core.crypto.LivenessParameters
import com.jallelor.sdk.core.flash.FlashSequence
import com.jallelor.sdk.core.flash.FlashSettings
import com.jallelor.sdk.core.returns.CaptureSettings
import com.jallelor.sdk.core.identity.Session

internal data class SessionRequest(
    @JvmField var id: String,
    val pathProvider: PathProvider,
    val flashSequence: FlashSequence,
    @JvmField var label: String?,
    @JvmField var title: String,
    val cameraSource: CameraSource,
    val assuranceType: AssuranceType,
    val captureConfig: CaptureConfig,
    val flashSettings: FlashSettings,
    val livenessParameters: LivenessParameters,
    val captureSettings: CaptureSettings,
    @JvmField var description: String?,
    val isEnabled: Boolean,
    val isRequired: Boolean,
    val isVisible: Boolean,
    @JvmField var session: Session?,
    val isActive: Boolean,
) {
    /**
     * Lists all seventeen constructor properties in declaration order, each under its own tag.
     */
    override fun toString(): String =
        "new(void=$id, float=$pathProvider, for=$flashSequence, const=$label, this=$title, " +
            "try=$cameraSource, int=$assuranceType, do=$captureConfig, new=$flashSettings, " +
            "char=$livenessParameters, byte=$captureSettings, if=$description, long=$isEnabled, " +
            "case=$isRequired, break=$isVisible, goto=$session, else=$isActive)"

    companion object {
        // Route 6 (crypto.PresenceAssurance) gives the request's assurance type, route 1
        // (flow2.FaceFrameHandler) its liveness parameters.
        @JvmStatic
        fun dispatch(args: Array<Any?>, a: Int, b: Int, c: Int): Any? = when (a + b) {
            // The route is the sum a + b, so a=0,b=1 and a=1,b=0 both land here, while a=2,b=4
            // selects assurance type; c is never read, and a non-SessionRequest args[0] throws
            // ClassCastException.
            1 -> (args[0] as SessionRequest).livenessParameters
            6 -> (args[0] as SessionRequest).assuranceType
            else -> null
        }
    }
}
