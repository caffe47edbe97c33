/*
 * Exposes a signed token, device traits and the sensor-derived assurance data through the
 * TokenConfig interface. The token signature, the public key DER and the tablet flag are read once
 * when the object is built. Assurance types, sensor flags and the folded state are read from their
 * StateFlows on each call, so they follow the current state. The signature and the public key are
 * both withheld as null when the signer reports UNSUPPORTED.
 */
package com.jallelor.sdk.core.flow2

import android.content.Context
import android.hardware.Sensor
import com.jallelor.sdk.R
import com.jallelor.sdk.core.capture.ScanRecord
import com.jallelor.sdk.core.codec.DispatchHelper
import com.jallelor.sdk.core.crypto.SessionListener
import com.jallelor.sdk.core.crypto.TokenConfig
import com.jallelor.sdk.core.device2.AssuranceSupport
import com.jallelor.sdk.core.device2.WrappedException
import com.jallelor.sdk.core.events.EventBus
import com.jallelor.sdk.core.gate.AssuranceType
import com.jallelor.sdk.core.logging.IPLog
import com.jallelor.sdk.core.utils.AppUtils
import com.jallelor.sdk.core.utils.logTag
import kotlinx.coroutines.flow.StateFlow

class AssuranceInfo(context: Context, private val token: String, private val options: NativeBridge, private val cameraOverrides: ScanRecord, private val assuranceFlow: StateFlow<AssuranceState>, private val folded: StateFlow<Boolean>, private val signer: EventBus, private val uiConfig: SessionListener) : TokenConfig {

    /**
     * Later reads of signer.publicKey are not seen here, because getPublicKey encodes this value.
     */
    private val publicKeyDer = signer.publicKey.der

    /**
     * The token is signed once, when the object is built, so every later read of signature
     * encodes the same signature, and a signing failure escapes the constructor.
     */
    private val signature = signer.sign(token.toByteArray())

    private val tablet: Boolean = context.resources.getBoolean(R.bool.jallelor__is_tablet)

    override fun getToken(): String = token

    override fun isTablet(): Boolean = tablet

    /**
     * The flow's current value is returned on each call, so two calls can differ if the fold state
     * changes between them.
     */
    override fun isFolded(): Boolean? = folded.value

    override fun getOptions(): NativeBridge = options

    override fun getKeyLevel(): Int = signer.assuranceSupport.keyLevel

    override fun getAssuranceTypes(): Array<AssuranceType> {
            // When the sensor types contain an accelerometer or linear-acceleration sensor, both
            // types are returned with GENUINE_PRESENCE_ASSURANCE first. With only a gyroscope,
            // only GENUINE_PRESENCE_ASSURANCE is returned.
            val typePool = when {
                assuranceFlow.value.sensorTypes.let { Sensor.TYPE_ACCELEROMETER in it || Sensor.TYPE_LINEAR_ACCELERATION in it } -> arrayOf(AssuranceType.GENUINE_PRESENCE_ASSURANCE, AssuranceType.LIVENESS)
                else -> arrayOf(AssuranceType.GENUINE_PRESENCE_ASSURANCE)
            }
            return typePool
        }

    override fun getAllowedHosts(): Array<String> = DispatchHelper.routeInstruction(cameraOverrides)

    // One flag per type id 1, 10, 4, 9 and 11, set when the current sensor types contain it
    override fun getSensorFlags(): IntArray {
            // The state is read once, so all five flags come from the same set. For example, types
            // {accelerometer, gyroscope} give [1, 0, 1, 0, 0].
            val state = assuranceFlow.value
            val types = state.sensorTypes
            return intArrayOf(if (Sensor.TYPE_ACCELEROMETER in types) 1 else 0, if (Sensor.TYPE_LINEAR_ACCELERATION in types) 1 else 0, if (Sensor.TYPE_GYROSCOPE in types) 1 else 0, if (Sensor.TYPE_GRAVITY in types) 1 else 0, if (Sensor.TYPE_ROTATION_VECTOR in types) 1 else 0)
        }

    override fun getUiConfig(): SessionListener = uiConfig

    /**
     * Only WrappedException from encoding is caught; it is logged and turned into null.
     */
    override fun getSignature(): String? = if (signer.assuranceSupport == AssuranceSupport.UNSUPPORTED) {
            null
        } else {
            try {
                AppUtils.toBase64(signature)
            } catch (e: WrappedException) {
                e.printStackTrace()
                IPLog.logWarning(logTag(), "Failed to add device assurance info:" + e.message)
                null
            }
        }

    /**
     * This follows the same UNSUPPORTED check and error handling as getSignature, applied to the
     * DER read at construction.
     */
    override fun getPublicKey(): String? = if (signer.assuranceSupport == AssuranceSupport.UNSUPPORTED) {
            null
        } else {
            try {
                AppUtils.toBase64(this.publicKeyDer)
            } catch (e: WrappedException) {
                e.printStackTrace()
                IPLog.logWarning(logTag(), "Failed to add device assurance info:" + e.message)
                null
            }
        }
}
