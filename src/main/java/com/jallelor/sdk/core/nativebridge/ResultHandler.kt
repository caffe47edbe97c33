/*
 * Receives channel events as a ChannelListener and routes each one to the ServerConnection that
 * created the handler. Every callback packs the handler and its argument into an array and passes
 * it to the companion dispatch, which computes an integer selector from the key pair and picks one
 * private routine. The routines cast the array entries back and forward a payload or an error
 * through ServerConnection.dispatch. Some also notify the owner's
 * CaptureController.ControllerListener of a pause, cancel or error. Two companion counters,
 * sequenceIndex and stateValue, are shared by every instance, and each routine rewrites them and
 * reduces them with % 128.
 */
package com.jallelor.sdk.core.nativebridge

import com.jallelor.sdk.api.exception.JalleLorException
import com.jallelor.sdk.api.exception.NetworkException
import com.jallelor.sdk.core.channel.MessageChannel.ChannelListener
import com.jallelor.sdk.core.metrics.SessionDispatcher

/**
 * Only code in the same module can construct it; owner never changes, and every routine reads or
 * forwards to it.
 */
class ResultHandler internal constructor(private val owner: ServerConnection) : ChannelListener {

    override fun onBytesReceived(bytes: ByteArray) {
        // The routine that receives this call reads index 0 as the handler and index 1 as the raw
        // bytes, so the array order matters.
        dispatch(arrayOf(this, bytes), 1561458584, -1561458584, System.identityHashCode(this))
    }

    override fun onError(message: String) {
        dispatch(arrayOf(this, message), 899746765, -899746764, System.identityHashCode(this))
    }

    override fun onClosed() {
        // Carries only the handler, so the routine chosen for this key pair can read nothing past
        // index 0.
        dispatch(arrayOf(this), -580933371, 580933373, System.identityHashCode(this))
    }

    override fun onTextReceived(text: String) {
        dispatch(arrayOf(this, text), -699221316, 699221319, System.identityHashCode(this))
    }

    override fun onOpened() {
        dispatch(arrayOf(this), -433252146, 433252150, System.identityHashCode(this))
    }

    companion object {
        private var sequenceIndex: Int = 1
        private var stateValue: Int = 0

        // Selects the target routine from the key pair; the last argument only adds noise.
        @JvmStatic fun dispatch(args: Array<Any?>, key: Int, keyOffset: Int, noise: Int): Any? {
            val notOffset = keyOffset.inv()
            val notNoise = noise.inv()
            // The selector is a weighted sum of the inputs and of bitwise combinations of them;
            // only its final value decides the branch, so changing any number at a call site can
            // reroute that callback.
            val selector = key * -830 + keyOffset * 832 + (((notOffset or notNoise).inv() or (key or keyOffset or noise).inv()) * -831) +
                     (notOffset or key or noise).inv() * -1662 +
                     ((key or noise).inv() or (key.inv() or notNoise).inv() or (keyOffset or noise).inv()) * 831
            // Values 1 to 4 pick a named routine or the inline block; any other value falls
            // through to logBytes, which treats args[1] as a ByteArray.
            return when (selector) {
                1 -> reportError(args)
                2 -> {
                    val listenerArgs = arrayOfNulls<Any>(1)
                    val sessionArgs = arrayOfNulls<Any>(1)
                    val ownerArgs = arrayOfNulls<Any>(1)
                    // This routine needs only the handler: it fetches the owner's
                    // SessionDispatcher, passes it to SessionDispatcher.dispatch, then calls
                    // onPaused on the owner's controller listener.
                    val handler = args[0] as ResultHandler
                    val state = stateValue
                    // Adds 0x31 to stateValue without using +, splitting the value into its
                    // non-carrying bits and its carries; from the initial 0 this gives 49, stored
                    // in sequenceIndex.
                    val next = (state and 0x31.inv() or (state.inv() and 0x31)) - (-(-((state and 0x31) shl 1))).inv() - 1
                    sequenceIndex = next % 128
                    val parity = next % 2
                    val tag = ServerConnection.dispatch(arrayOfNulls<Any>(0), 1292546431, -1292546423, System.currentTimeMillis().toInt()) as String
                    ownerArgs[0] = handler.owner
                    // The owner must return a SessionDispatcher for this key pair, or the cast
                    // fails before the listener is reached.
                    val session = ServerConnection.dispatch(ownerArgs, 1377853979, -1377853961, System.currentTimeMillis().toInt()) as SessionDispatcher
                    sessionArgs[0] = session
                    SessionDispatcher.dispatch(sessionArgs, 1563833817, -1563833812, System.identityHashCode(session))
                    listenerArgs[0] = handler.owner
                    (ServerConnection.dispatch(listenerArgs, -1226710574, 1226710598, System.identityHashCode(handler.owner)) as CaptureController.ControllerListener).onPaused()
                    val current = sequenceIndex
                    val low = current and 0x13
                    val doubled = (current xor 0x13 or low) shl 1
                    val negated = -((current or 0x13) and low.inv())
                    // Same carry-based addition, here of 0x13: with sequenceIndex at 49 the sum is
                    // 68, which becomes stateValue.
                    val sum = (doubled xor negated) + ((negated and doubled) shl 1)
                    stateValue = sum % 128
                    val sumParity = sum % 2
                    null
                }
                3 -> logMessage(args)
                4 -> releaseOwner(args)
                else -> logBytes(args)
            }
        }

        private fun releaseOwner(args: Array<Any?>): Any? {
            val handler = args[0] as ResultHandler
            // With sequenceIndex at 1 this is 98, so stateValue becomes 98 and the even path below
            // runs.
            val next = sequenceIndex + 97
            stateValue = next % 128
            if (next % 2 != 0) {
                val listenerArgs = arrayOfNulls<Any>(1)
                listenerArgs[0] = handler.owner
                (ServerConnection.dispatch(listenerArgs, -1226710574, 1226710598, System.identityHashCode(handler.owner)) as CaptureController.ControllerListener).onCancelled()
                throw NullPointerException()
            }
            // The owner's controller listener receives onCancelled on either path.
            val listenerArgs = arrayOfNulls<Any>(1)
            listenerArgs[0] = handler.owner
            (ServerConnection.dispatch(listenerArgs, -1226710574, 1226710598, System.identityHashCode(handler.owner)) as CaptureController.ControllerListener).onCancelled()
            return null
        }

        private fun logMessage(args: Array<Any?>): Any? {
            val handler = args[0] as ResultHandler
            val text = args[1] as String
            val state = sequenceIndex
            // (s and 0x7c) + (s or 0x7c) equals s + 0x7c, and next is that sum minus one, so next
            // is sequenceIndex + 123; from 1 that is 124, which is even and selects the else
            // branch.
            val sum = (state and 0x7c) + (state or 0x7c)
            val next = sum.inv() + ((sum and 0.inv()) shl 1)
            stateValue = next % 128
            if (next % 2 != 0) {
                val tag = ServerConnection.dispatch(arrayOfNulls<Any>(0), 1292546431, -1292546423, System.currentTimeMillis().toInt()) as String
                val forwarded = arrayOfNulls<Any>(2)
                val owner = handler.owner
                forwarded[0] = owner
                forwarded[1] = text
                ServerConnection.dispatch(forwarded, -388843715, 388843728, System.identityHashCode(owner))
                val fault = 73 / 0
            } else {
                val tag = ServerConnection.dispatch(arrayOfNulls<Any>(0), 1292546431, -1292546423, System.currentTimeMillis().toInt()) as String
                val forwarded = arrayOfNulls<Any>(2)
                val owner = handler.owner
                forwarded[0] = owner
                forwarded[1] = text
                // Forwards the pair [owner, text] so the connection receives the string unchanged.
                ServerConnection.dispatch(forwarded, -388843715, 388843728, System.identityHashCode(owner))
            }
            val current = sequenceIndex
            val flipped = current and 0x79.inv() or (current.inv() and 0x79)
            val carry = -(-((current and 0x79) shl 1))
            // Twice the or minus the xor of flipped and carry equals their sum, which is
            // sequenceIndex + 0x79.
            val result = ((flipped or carry) shl 1) - (carry xor flipped)
            stateValue = result % 128
            val resultParity = result % 2
            return null
        }

        private fun reportError(args: Array<Any?>): Any? {
            val listenerArgs = arrayOfNulls<Any>(1)
            val handler = args[0] as ResultHandler
            val message = args[1] as String
            // Wraps the raw message in a NetworkException built with the owner's context, so the
            // listener gets a typed exception rather than a string.
            val error: JalleLorException = NetworkException(ServerConnection.contextOf(handler.owner), message)
            error.printStackTrace()
            val tag = ServerConnection.dispatch(arrayOfNulls<Any>(0), 1292546431, -1292546423, System.currentTimeMillis().toInt()) as String
            listenerArgs[0] = handler.owner
            (ServerConnection.dispatch(listenerArgs, -1226710574, 1226710598, System.identityHashCode(handler.owner)) as CaptureController.ControllerListener).onError(error)
            val current = sequenceIndex
            val low = current and 0x37
            val doubled = (current xor 0x37 or low) shl 1
            val negated = -((current or 0x37) and low.inv())
            val sum = (doubled xor negated) + ((negated and doubled) shl 1)
            // stateValue becomes sequenceIndex + 55; from 1 this is 56, which is even, so the
            // routine returns null.
            stateValue = sum % 128
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
            return null
        }

        private fun logBytes(args: Array<Any?>): Any? {
            val handler = args[0] as ResultHandler
            val bytes = args[1] as ByteArray
            // From the initial stateValue of 0 this yields 35, stored in sequenceIndex; 35 is odd,
            // so the first branch runs.
            val next = stateValue + 36 - 1
            sequenceIndex = next % 128
            if (next % 2 != 0) {
                val tag = ServerConnection.dispatch(arrayOfNulls<Any>(0), 1292546431, -1292546423, System.currentTimeMillis().toInt()) as String
                val forwarded = arrayOfNulls<Any>(2)
                val owner = handler.owner
                forwarded[0] = owner
                forwarded[1] = bytes
                // Forwards the pair [owner, bytes] unchanged; both branches make this same call.
                ServerConnection.dispatch(forwarded, -68201223, 68201246, System.identityHashCode(owner))
            } else {
                val tag = ServerConnection.dispatch(arrayOfNulls<Any>(0), 1292546431, -1292546423, System.currentTimeMillis().toInt()) as String
                val forwarded = arrayOfNulls<Any>(2)
                val owner = handler.owner
                forwarded[0] = owner
                forwarded[1] = bytes
                ServerConnection.dispatch(forwarded, -68201223, 68201246, System.identityHashCode(owner))
                val fault = 63 / 0
            }
            return null
        }
    }
}
