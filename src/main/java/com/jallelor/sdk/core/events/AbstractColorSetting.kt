/*
 * Defines the sealed set of capture-screen updates that a controller builds and the capture
 * Activity applies, grouped into actions, empty-screen states, oval progress, frames, face
 * guidance and preview cropping. Most leaves are data classes or singleton objects, so a receiver
 * can branch on them with when and compare them by value. ColorGradient is the exception: its
 * seven nullable fields are private and are read, compared and hashed only through a static
 * dispatcher in its companion, which also advances two counters shared by every instance.
 */
package com.jallelor.sdk.core.events

import android.graphics.Bitmap
import android.graphics.RectF
import android.util.Size
import android.view.View
import com.jallelor.sdk.core.feedback.CaptureFeedback
import com.jallelor.sdk.core.returns.EventListener
import com.jallelor.sdk.core.state.FacePath

/**
 * Kotlin's Pair compares and hashes by both components, so two bounds holding the same ints are
 * equal; for example Pair(1, 2) hashes to 1*31+2 = 33.
 */
typealias IntPair = Pair<Int, Int>

/**
 * One update of the capture screen, sent by a screen controller (flags.CameraSession.submitCommands)
 * in a UiUpdate.UpdateUI and applied by the capture Activity.
 */
sealed class AbstractColorSetting {

    // Abstract rather than sealed, so a when over Action cannot be exhaustive without an else
    // branch.
    abstract class Action : AbstractColorSetting() {

        /**
         * Not a data class and without equals or hashCode overrides, so == and hash sets treat two
         * instances as equal only when they are the same object; field-wise comparison and hashing
         * are reached through withLongLiteral.
         */
        class ColorGradient(
            private val enabled: Boolean?,
            private val elseValue: Int?,
            private val bounds: IntPair?,
            private val endValue: Int?,
            private val byteValue: Int?,
            private val intValue: Int?,
            private val forValue: Long?
        ) : Action() {

            companion object {
                // Rolling counters advanced on every dispatch; their parity feeds some of the hash values below.
                private var lineSequence = 1
                /**
                 * Both counters are reduced mod 128 after each change, so they stay in 0..127, and
                 * they live in the companion, so their values carry over between calls and between
                 * instances.
                 */
                private var lineProgress = 0

                // Selects the operation from the three key values; os[0] is the gradient for the inline cases.
                @JvmStatic
                fun withLongLiteral(os: Array<Any?>, key: Int, seed: Int, mask: Int): Any? {
                    val invertedSeed = seed.inv()
                    // The sum is matched against 1..8 in Int arithmetic that wraps on overflow,
                    // and any other result falls to the else branch and returns forValue, so an
                    // unmatched combination yields a field rather than an error.
                    return when (key * -501 + seed * 503 +
                            ((seed or key).inv() or (invertedSeed or mask).inv()) * -502 +
                            (mask.inv() or invertedSeed or key).inv() * -502 +
                            ((key.inv() or mask).inv() or invertedSeed) * 502) {
                        // Case 1 needs os to hold at least two elements; every other case reads
                        // only os[0].
                        1 -> fieldsEqual(os)
                        2 -> {
                            // A value in os[0] that is not a ColorGradient throws
                            // ClassCastException here and in each of the other cases.
                            val gradient = os[0] as ColorGradient
                            lineProgress = (lineSequence + 67) % 128
                            gradient.intValue
                        }
                        3 -> {
                            val gradient = os[0] as ColorGradient
                            lineProgress = (lineSequence + 23) % 128
                            lineSequence = (lineProgress + 17) % 128
                            gradient.endValue
                        }
                        4 -> decodeNewRef(os)
                        5 -> decodeIfValue(os)
                        6 -> decodeByteValue(os)
                        7 -> {
                            val gradient = os[0] as ColorGradient
                            lineProgress = (lineSequence + 79) % 128

                            // Case 7 builds a 31-multiplier hash over the seven fields in
                            // declaration order, starting from enabled; for example enabled false
                            // (hash 1237) and elseValue 5 give 1237*31+5 = 38352 before bounds is
                            // folded in.
                            val enabled = gradient.enabled
                            val enabledHash: Int
                            if (enabled != null) {
                                enabledHash = enabled.hashCode()
                                lineProgress = (lineSequence + 19) % 128
                            } else {
                                val shifted = lineSequence + 27
                                lineProgress = shifted % 128
                                // The null case adds 1 when lineSequence+27 is odd: with
                                // lineSequence 0, shifted is 27 and a null enabled adds 1, while
                                // with lineSequence 1 it adds 0.
                                enabledHash = if (shifted % 2 != 0) 1 else 0
                            }

                            val elseValue = gradient.elseValue
                            val elseHash: Int
                            if (elseValue != null) {
                                elseHash = elseValue.hashCode()
                                lineProgress = (lineSequence + 65) % 128
                            } else {
                                lineProgress = (lineSequence + 35) % 128
                                elseHash = 0
                            }
                            System.identityHashCode(gradient)
                            var h = enabledHash * 31 + elseHash

                            val bounds = gradient.bounds
                            val boundsHash: Int
                            if (bounds != null) {
                                boundsHash = bounds.hashCode()
                                lineSequence = (lineProgress + 75) % 128
                            } else {
                                lineSequence = (lineProgress + 11) % 128
                                boundsHash = 0
                            }
                            h = h * 31 + boundsHash

                            val endValue = gradient.endValue
                            val endHash: Int
                            if (endValue != null) {
                                endHash = endValue.hashCode()
                                lineProgress = (lineSequence + 93) % 128
                            } else {
                                lineProgress = (lineSequence + 25) % 128
                                lineSequence = (lineProgress + 53) % 128
                                endHash = 0
                            }
                            System.identityHashCode(gradient)
                            h = h * 31 + endHash

                            val byteValue = gradient.byteValue
                            val byteHash: Int
                            if (byteValue != null) {
                                byteHash = byteValue.hashCode()
                                lineProgress = (lineSequence + 121) % 128
                            } else {
                                val shifted = lineProgress + 13
                                lineSequence = shifted % 128
                                // Here the test is for even: with lineProgress 1, shifted is 14,
                                // so a null byteValue adds 1.
                                byteHash = if (shifted % 2 == 0) 1 else 0
                            }
                            h = h * 31 + byteHash

                            val intValue = gradient.intValue
                            val intHash: Int
                            if (intValue == null) {
                                lineProgress = (lineSequence + 13) % 128
                                lineSequence = (lineProgress + 77) % 128
                                intHash = 0
                            } else {
                                intHash = intValue.hashCode()
                                lineProgress = (lineSequence + 73) % 128
                            }
                            h = h * 31 + intHash

                            val forValue = gradient.forValue
                            var forHash = 0
                            if (forValue == null) {
                                lineProgress = (lineSequence + 29) % 128
                            } else {
                                forHash = forValue.hashCode()
                                lineSequence = (lineProgress + 83) % 128
                            }
                            h = h * 31 + forHash

                            // The last step leaves lineSequence derived from lineProgress, so the
                            // next call of any case starts from the state this hash left behind.
                            lineSequence = (lineProgress + 15) % 128
                            h
                        }
                        8 -> decodeElseValue(os)
                        else -> decodeDoFlag(os)
                    }
                }

                // os[0] is the gradient, os[1] the other object: equal when all seven fields are.
                private fun fieldsEqual(os: Array<Any?>): Boolean {
                    val gradient = os[0] as ColorGradient
                    // A null or differently typed os[1] gives false instead of throwing; there is
                    // no identity shortcut, so all seven fields are compared even when both slots
                    // hold the same object.
                    val other = os[1] as? ColorGradient ?: return false
                    // Boxed fields compare with equals, so two nulls in the same field count as
                    // equal.
                    return gradient.enabled == other.enabled && gradient.elseValue == other.elseValue &&
                        gradient.bounds == other.bounds && gradient.endValue == other.endValue &&
                        gradient.byteValue == other.byteValue && gradient.intValue == other.intValue &&
                        gradient.forValue == other.forValue
                }

                /**
                 * Cases 4, 5, 6, 8 and the else branch delegate to these one-field readers,
                 * returning bounds, enabled, byteValue, elseValue and forValue respectively.
                 */
                private fun decodeNewRef(os: Array<Any?>): Any? = (os[0] as ColorGradient).bounds

                private fun decodeIfValue(os: Array<Any?>): Any? = (os[0] as ColorGradient).enabled

                private fun decodeByteValue(os: Array<Any?>): Any? = (os[0] as ColorGradient).byteValue

                private fun decodeElseValue(os: Array<Any?>): Any? = (os[0] as ColorGradient).elseValue

                private fun decodeDoFlag(os: Array<Any?>): Any? = (os[0] as ColorGradient).forValue
            }
        }

        /** Haptic feedback on the device. */
        sealed class Feedback : Action() {
            data class Vibrate(val type: CaptureFeedback.EventType) : Feedback()
        }

        /** The debug overlay's rectangles. */
        sealed class Overlay : Action() {
            data class DebugLayer(val rects: DebugOverlayRects) : Overlay()
        }
    }

    // Every member but VisibilityState and GpaFlashWithColor is a singleton object, so its
    // equality is identity and one instance is shared by all senders.
    sealed class Empty : AbstractColorSetting() {

        object HiddenState : Empty()

        object LoadingState : Empty()

        object ErrorState : Empty()

        object ReadyState : Empty()

        object IdleState : Empty()

        object RetryState : Empty()

        class VisibilityState : Empty() {
            /**
             * Fixed at View.INVISIBLE and not settable, so all VisibilityState instances are equal
             * and share one hash.
             */
            val visibility: Int = View.INVISIBLE

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is VisibilityState) return false
                return visibility == other.visibility
            }

            override fun hashCode(): Int = visibility.hashCode()

            override fun toString(): String = "GpaHeaderVisible(visibility=$visibility)"
        }

        /** The genuine-presence flash: the screen's colour, the share of the sequence shown, the last fifth. */
        data class GpaFlashWithColor(val colour: Int, val progress: Float, val isFinal: Boolean) : Empty()
    }

    /** The oval's progress: none, or a fraction 0..1. */
    sealed class Update : AbstractColorSetting() {
        object Unset : Update()

        data class Value(val value: Float) : Update()
    }

    /** A frame to show on the screen. */
    sealed class Frame : AbstractColorSetting() {
        data class BitmapReceived(val bitmap: Bitmap) : Frame()
    }

    /** Where the face guidance stands: the oval's state from [path], and the prompt to show (null: none). */
    data class FaceGuidance(val path: FacePath, val prompt: EventListener.SensorState?) : AbstractColorSetting()

    /** The preview's crop and blur. */
    sealed class CropRegion : AbstractColorSetting() {
        /** The crop, normalised to the preview of [size], with the display [rotation]. */
        data class CropArea(val crop: RectF, val size: Size, val rotation: Int) : CropRegion()

        /** Blur of the preview, 1 = full, 0 = none. */
        data class BlurLayer(val blur: Float) : CropRegion()
    }
}
