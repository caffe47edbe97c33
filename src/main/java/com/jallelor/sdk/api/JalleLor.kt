package com.jallelor.sdk.api

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.annotation.StringRes
import com.jallelor.sdk.R
import com.jallelor.sdk.api.exception.JalleLorException
import com.jallelor.sdk.api.exception.SessionCannotBeStartedTwiceException
import com.jallelor.sdk.core.common.CoreProvider
import com.jallelor.sdk.core.common.KeyPairProvider
import com.jallelor.sdk.core.common.LogFormatter
import com.jallelor.sdk.core.events.EventBus
import com.jallelor.sdk.core.locale.SupportedLocales
import com.jallelor.sdk.core.session.toLoggable
import com.jallelor.sdk.core.session2.SessionLauncher
import com.jallelor.sdk.core.session4.SessionFactory
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.flow.StateFlow

/**
 * Entry point of the SDK.
 *
 * Create a [Session] through [JalleLor.createSession], using a token to
 * authorise the user. Consumers can subscribe to the [StateFlow] objects
 * produced by the session to receive outcomes; the [State] says whether the
 * session has ended and, if so, whether the outcome was success, failure or
 * something else. Before creating a session you can optionally change its
 * behaviour using the [Options] class.
 */
object JalleLor {
    /**
     * Get the SDK version string.
     * @return baseline SDK version String.
     */
    val sdkVersion: String
        get() = "10.0.0"

    val buildNumber: String
        get() = "9131"

    val buildHash: String
        get() = "493a6cf4 "

    /**
     * Get device key pair used for token signing.
     * @param context Containing context of the session.
     * @return the device key pair
     */
    fun getKeyPair(context: Context): KeyPair? {
        // The chain runs context to SessionFactory to EventBus to KeyPair. The casts allow null,
        // so a null at any step is passed on and the method can return null. A result of another
        // type throws ClassCastException.
        val factoryArgs = arrayOfNulls<Any>(1)
        // The factory is passed both as argument and, through its identity hash, as the last key
        val sessionFactory = CoreProvider.dispatch(arrayOf<Any?>(context), 434957341, -434957336,
            System.currentTimeMillis().toInt()) as SessionFactory?
        factoryArgs[0] = sessionFactory
        val signer = SessionFactory.dispatch(factoryArgs, 1620156015, -1620156014,
            System.identityHashCode(sessionFactory)) as EventBus?
        return KeyPairProvider.dispatch(arrayOf<Any?>(signer), -562363948, 562363967,
            System.currentTimeMillis().toInt()) as KeyPair?
    }

    /**
     * Create a [Session] to perform a liveness check in order to
     * authenticate the authorised user.
     *
     * @param context Containing context of the session.
     * @param token Authorisation token to authorise user's presence.
     * @param options JalleLor.Options to modify.
     * @param baseUrl base URL of the server.
     */
    fun createSession(context: Context, baseUrl: String, token: String, options: Options = Options()): Session {
        // The result is cast to a non-null Session, so a null from the dispatcher throws here
        // instead of being returned. The options argument defaults to a fresh Options() on each
        // call.
        val sessionFactory = CoreProvider.dispatch(arrayOf<Any?>(context), 434957341, -434957336,
            System.currentTimeMillis().toInt()) as SessionFactory?
        return SessionLauncher.Dispatcher.dispatch(arrayOf<Any?>(sessionFactory, options, baseUrl, token),
            -1924403557, 1924403557, System.currentTimeMillis().toInt()) as Session
    }

    /**
     * Obtain a list of locales the SDK has translations for.
     * @return List of locales the SDK has translations for.
     */
    val sdkLocales: List<Locale>
        get() {
            val supportedLocales = SupportedLocales.languageCodes
            val locales = ArrayList<Locale>(supportedLocales.size)
            for (locale in supportedLocales) {
                // Turns resource-qualifier codes into BCP 47 tags, so a code such as "pt-rBR"
                // becomes "pt-BR" before Locale.forLanguageTag parses it. Codes without "-r" pass
                // through unchanged.
                locales.add(Locale.forLanguageTag(locale.replace("-r", "-")))
            }
            return locales
        }

    /**
     * Initialised once, when the JalleLor object is first loaded, so touching any member (even
     * sdkVersion) runs this dispatch, and every read returns that same Session instance.
     */
    val session: Session = CoreProvider.dispatch(arrayOf<Any?>(), -1850892359, 1850892366,
        System.currentTimeMillis().toInt()) as Session

    interface Session {
        /** The unique [UUID] for this session.  */
        val uuid: UUID

        /** The current [State] of the session.  */
        val state: StateFlow<State>

        /** The current [UIState] of the session.  */
        val uiState: StateFlow<UIState>

        /** The baseUrl supplied to JalleLor.createSession.  */
        val baseUrl: String

        /** The token supplied to JalleLor.createSession.  */
        val token: String

        /**
         * Starts the session.
         * @throws SessionCannotBeStartedTwiceException on repeated calls.
         */
        @Throws(SessionCannotBeStartedTwiceException::class)
        fun start()

        /**
         * Cancel a [Session] prior to completion.
         */
        fun cancel()
    }

    /**
     * Each state is a singleton object, so it can be matched with `is` or compared by identity.
     */
    sealed class UIState {
        object NotStarted : UIState()
        object Started : UIState()
        object Ended : UIState()

        override fun toString() = "JalleLorUIState [${javaClass.simpleName}]"
    }

    /**
     * isFinal is true only for Success, Failure, Canceled and Error. No further state is expected
     * after one of these, so a collector can stop there.
     */
    sealed class State(val isFinal: Boolean) {

        /** Session has not yet started. */
        object Starting : State(false)

        /** Connecting to the server. */
        object Connecting : State(false)

        /** Connection established with the server. */
        object Connected : State(false)

        /**
         * The operation is in progress.
         * @param progress The current progress of the operation.
         * @param message A message indicating the state of progress.
         */
        data class Processing(val progress: Double, val message: String) : State(false) {
            /**
             * Printed as the prefix, then the formatted progress, then the message, e.g.
             * "JalleLorState [Processing] <progress> <message>".
             */
            override fun toString() = "${super.toString()} ${LogFormatter.dispatch(arrayOf<Any?>(progress),
                -1640653448, 1640653456, System.currentTimeMillis().toInt()) as String?} $message"
        }

        /** The operation completed successfully. */
        data class Success(val successResult: SuccessResult) : State(true) {
            // Only the state name is printed, not the result
            override fun toString() = super.toString()
        }

        /** The operation finished with a failure message. */
        data class Failure(val failureResult: FailureResult) : State(true) {
            override fun toString() = "${super.toString()} ${failureResult.toLoggable()}"
        }

        /** The operation was cancelled and will  not complete. */
        data class Canceled(val canceler: Canceler) : State(true)

        /**
         * An unrecoverable error occurred.
         * @param exception the exception associated to this state
         */
        data class Error(val exception: JalleLorException) : State(true) {
            override fun toString() = "${super.toString()} ${LogFormatter.dispatch(arrayOf<Any?>(exception),
                -1406539311, 1406539313, System.currentTimeMillis().toInt()) as String?}"
        }

        /**
         * Uses the runtime class name, giving "JalleLorState [Connecting]" for example. Subclasses
         * that override toString build on this prefix, and their explicit overrides replace the
         * data-class generated one.
         */
        override fun toString() = "JalleLorState [${javaClass.simpleName}]"
    }

    /** The object reached by  [JalleLor.State.Success] */
    data class SuccessResult(val frame: Bitmap?)

    /** The object reached by [JalleLor.State.Failure].  */
    data class FailureResult(val reason: FailureReason, val frame: Bitmap?)

    /** This defines who cancelled the operation.  */
    enum class Canceler {
        USER, INTEGRATION
    }

    /** This defines the reason the operation failed.  */
    enum class FailureReason(val feedbackCode: String, @param:StringRes val description: Int) {
        UNKNOWN("unknown", R.string.jallelor__failure_unknown),
        TOO_MUCH_MOVEMENT("too_much_movement", R.string.jallelor__failure_too_much_movement),
        TOO_BRIGHT("too_bright", R.string.jallelor__failure_too_bright),
        TOO_DARK("too_dark", R.string.jallelor__failure_too_dark),
        MISALIGNED_FACE("misaligned_face", R.string.jallelor__failure_misaligned_face),
        EYES_CLOSED("eyes_closed", R.string.jallelor__failure_eyes_closed),
        FACE_TOO_FAR("face_too_far", R.string.jallelor__failure_face_too_far),
        FACE_TOO_CLOSE("face_too_close", R.string.jallelor__failure_face_too_close),
        SUNGLASSES("sunglasses", R.string.jallelor__failure_sunglasses),
        OBSCURED_FACE("obscured_face", R.string.jallelor__failure_obscured_face),
        MULTIPLE_FACES("multiple_faces", R.string.jallelor__failure_multiple_faces)
    }

    /**
     * A cryptographic key pair, comprising a public key and a private key.
     */
    interface KeyPair {
        /** The public key  */
        val publicKey: PublicKey?

        /** Sign the provided binary data with the key pairs private key.  */
        fun sign(data: ByteArray?): ByteArray?
    }

    /**
     * Options and customisations that can be set before creating a Session.
     * In most cases you will only need to change a few of the options.
     */
    class Options {
        /**
         * These values are evaluated once, when Defaults is first used. Because of the parseColor
         * calls, that needs the Android Color implementation.
         */
        object Defaults {
            val disableExteriorEffects = false
            val font: Font? = null
            val logo: Icon? = null
            const val title = ""
            /**
             * Colour ints are ARGB, so -1 is 0xFFFFFFFF, opaque white. The other -1 colour
             * defaults mean the same.
             */
            const val titleTextColor = -1
            /**
             * parseColor reads "#AARRGGBB". Alpha 00 makes this fully transparent white.
             */
            val headerBackgroundColor = Color.parseColor("#00FFFFFF")
            val filter = Filter.LineDrawingFilter()
            val closeButton = CloseButton()
            /**
             * Black at alpha 0x66, which is 102/255, about 40% opacity.
             */
            val surroundColor = Color.parseColor("#66000000")
            const val promptTextColor = -1
            /**
             * Black at alpha 0xCC, which is 204/255, about 80% opacity.
             */
            val promptBackgroundColor = Color.parseColor("#CC000000")
            const val promptRoundedCorners = true
            const val enableScreenshots = false
            /**
             * Measured in seconds.
             */
            const val timeoutSecs = 10
            val certificates = listOf(
                Certificate("BbrVIhEYvvBL6FiyC7nzVKLLDU3GPYdqHWAfk0ev/80="),
                Certificate("Sc7wL4FfOw8ued5w3JOSzu5MzB471PfqdyN4hnMYbX4="),
                Certificate("JdFERRONSeokpPRwHKoZgZPPGO+7YwoMHGHoe1BAq3c=")
            )
            val orientation = Orientation.PORTRAIT
            val camera = Camera.FRONT
            val livenessAssurance = LivenessAssurance()
            val genuinePresenceAssurance = GenuinePresenceAssurance()

        }

        sealed class Filter {
            /**
             * Defaults here is the nested object below, not Options.Defaults, which has no style
             * or colour fields.
             */
            data class LineDrawingFilter(var style: LineDrawingStyle = Defaults.style,
                                         var foregroundColor: Int = Defaults.foregroundColor, var backgroundColor: Int = Defaults.backgroundColor) : Filter() {
                object Defaults {
                    val style = LineDrawingStyle.SHADED
                    val foregroundColor = Color.parseColor("#404040")
                    val backgroundColor = Color.parseColor("#FAFAFA")
                }
            }

            data class NaturalFilter(var style: NaturalStyle = Defaults.style) : Filter() {
                object Defaults {
                    val style = NaturalStyle.CLEAR
                }
            }
        }

        data class CloseButton(var icon: Icon = Defaults.icon, var colorTint: Int = Defaults.colorTint) {
            object Defaults {
                val icon: Icon = Icon.ResourceIcon(R.drawable.ic_arrow_back)
                const val colorTint = -1
            }
        }

        data class Certificate(val spki: String)
        sealed class Font {
            /** The path of the font to use.  */
            data class PathFont(val path: String) : Font()

            /** The R identifier of the resource in your APK to use.  */
            data class ResourceFont(@RawRes val pathID: Int) : Font()
        }

        sealed class Icon {
            /** the R identifier of the resource in your APK to use */
            data class ResourceIcon(@DrawableRes val imageID: Int) : Icon()

            /** A bitmap to use as an image.  */
            data class BitmapIcon(val imageBitmap: Bitmap) : Icon()

            /** A drawable to use as an image.  */
            data class DrawableIcon(val imageDrawable: Drawable) : Icon()
        }

        data class LivenessAssurance(var ovalStrokeColor: Int = Defaults.ovalStrokeColor, var completedOvalStrokeColor: Int = Defaults.completedOvalStrokeColor) {
            object Defaults {
                val ovalStrokeColor = -1
                /**
                 * Opaque green. completedOvalStrokeColor here and readyOvalStrokeColor below share
                 * the same value.
                 */
                val completedOvalStrokeColor = Color.parseColor("#01AC41")
            }
        }

        data class GenuinePresenceAssurance(var readyOvalStrokeColor: Int = Defaults.readyOvalStrokeColor, var notReadyOvalStrokeColor: Int = Defaults.notReadyOvalStrokeColor) {
            object Defaults {
                val readyOvalStrokeColor = Color.parseColor("#01AC41")
                const val notReadyOvalStrokeColor = -1
            }
        }

        var orientation = Defaults.orientation
        var camera = Defaults.camera
        var surroundColor = Defaults.surroundColor
        var disableExteriorEffects = Defaults.disableExteriorEffects
        var font = Defaults.font
        var logo = Defaults.logo
        var title = Defaults.title
        var titleTextColor = Defaults.titleTextColor
        var headerBackgroundColor = Defaults.headerBackgroundColor
        /**
         * filter, closeButton, livenessAssurance and genuinePresenceAssurance start as the single
         * shared instances held in Defaults. Changing a var property on one of them shows up in
         * every Options that still holds that default instance.
         */
        var filter: Filter = Defaults.filter
        var closeButton = Defaults.closeButton
        var promptTextColor = Defaults.promptTextColor
        var promptBackgroundColor = Defaults.promptBackgroundColor
        var promptRoundedCorners = Defaults.promptRoundedCorners
        var enableScreenshots = Defaults.enableScreenshots
        var timeoutSecs = Defaults.timeoutSecs
        var certificates = Defaults.certificates
        var genuinePresenceAssurance = Defaults.genuinePresenceAssurance
        var livenessAssurance = Defaults.livenessAssurance
    }

    enum class LineDrawingStyle {
        CLASSIC, SHADED, VIBRANT
    }

    enum class NaturalStyle {
        BLUR, CLEAR
    }

    enum class Orientation {
        PORTRAIT, LANDSCAPE, REVERSE_PORTRAIT, REVERSE_LANDSCAPE
    }

    enum class Camera {
        FRONT, EXTERNAL
    }

}
