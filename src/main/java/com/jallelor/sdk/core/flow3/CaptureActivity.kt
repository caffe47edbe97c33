/*
 * Runs a full-screen camera capture screen for a CameraSession and shows the session's progress
 * and face guidance around an oval. onCreate takes the shared controller from CameraSessionHolder,
 * styles the views from its screen options, and starts a PipelineStep on the activity's
 * main-thread scope. runInScope starts one coroutine per stream (commands, camera state, sizes,
 * orientation, phase) in the scope it is given. Those collectors call back into updateProgress,
 * submitItems and clearState. The streaming and endAnimationPending flows are the state that
 * helpers share. The companion's accessors let the helper classes reach private members, and
 * onDestroy cancels everything launched on this activity's own job.
 */
package com.jallelor.sdk.core.flow3

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Vibrator
import android.util.Size
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.jallelor.sdk.R
import com.jallelor.sdk.api.JalleLor
import com.jallelor.sdk.core.binding.FullScreenBinding
import com.jallelor.sdk.core.cameray.CameraConfig
import com.jallelor.sdk.core.cameray.Orientation
import com.jallelor.sdk.core.crypto.SessionManager
import com.jallelor.sdk.core.events.AbstractColorSetting
import com.jallelor.sdk.core.flags.CameraSession
import com.jallelor.sdk.core.flow.CaptureSession
import com.jallelor.sdk.core.flow2.NativeBridge
import com.jallelor.sdk.core.returns.EventListener
import com.jallelor.sdk.core.state.FacePath
import com.jallelor.sdk.core.textfilter.FooterPanel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * The capture screen, locked to [orientation]: each subclass is one manifest entry with that screen
 * orientation. Subclasses serve as the view that receives preview sizes.
 */
abstract class CaptureActivity(internal val orientation: Orientation) : ComponentActivity(), CoroutineScope {
    /**
     * Set only in onCreate, so reading it earlier throws. getInnerController checks isInitialized
     * for callers that may run before that.
     */
    internal lateinit var controller: CameraSession

    /**
     * Because this is a supervisor job, one failing child coroutine does not cancel its siblings.
     * cancel() in onDestroy still stops all of them.
     */
    private val job = SupervisorJob()

    /**
     * Coroutines launched on this activity run on the main thread unless they switch context, as
     * emitPermissionError does.
     */
    override val coroutineContext: CoroutineContext get() = Dispatchers.Main + job

    /**
     * Assigned in onCreate before any view is touched. Every helper that styles or reads a view
     * goes through it.
     */
    private lateinit var binding: FullScreenBinding

    /**
     * This is the same view as binding.rendererView. It produces the surface textures and receives
     * the camera and options.
     */
    internal lateinit var footerPanel: FooterPanel

    /** True once the session streams (UiUpdate.Visible). */
    internal val streaming = MutableStateFlow(false)

    /** True until the oval's end animation is over; the screen clears once both say so. */
    internal val endAnimationPending = MutableStateFlow(true)

    /**
     * Order matters here. The controller must be set before applyOptions, because it reads
     * controller.screenOptions and checks the controller's type. footerPanel must be assigned
     * before setOptions is called on it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        controller = CameraSessionHolder.controller
        binding = FullScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        footerPanel = binding.rendererView
        applyOptions(controller.screenOptions)
        // Each texture the panel hands back is offered with tryEmit. This does not suspend, and
        // its result is ignored.
        footerPanel.setOptions(controller.screenOptions) { texture -> controller.surfaceTextures.tryEmit(texture) }
        // The callback is tied to this activity's lifecycle. The close button goes through the
        // dispatcher, so it gets the same handling as the system back action.
        onBackPressedDispatcher.addCallback(this, BackCallback(this))
        binding.closeButton.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        launch { PipelineStep(this@CaptureActivity).runSuspending(this) }
        // The permission is only checked here, never requested. A missing grant is reported as an
        // error while the pipeline keeps running.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            launch { emitPermissionError(Dispatchers.Default) }
        }
        // Started is published once setup is done; onDestroy publishes the matching Ended.
        SessionManager.publishUiState(JalleLor.UIState.Started)
    }

    override fun onDestroy() {
        // Cancelling first stops all coroutines on this activity's job before Ended goes out and
        // the activity is torn down.
        cancel()
        SessionManager.publishUiState(JalleLor.UIState.Ended)
        super.onDestroy()
    }

    /** What the screen shows from the session's options. */
    private fun applyOptions(options: NativeBridge.FontFile) {
        binding.titleTextView.text = options.title
        binding.titleTextView.setTextColor(options.titleTextColor)
        binding.headerContainer.setBackgroundColor(options.headerBackgroundColor)
        // With no logo the view is GONE, so it takes no room in the header.
        binding.logoImageView.visibility = if (options.logo == null) View.GONE else View.VISIBLE
        options.logo?.let { binding.logoImageView.setIcon(it) }
        options.closeButtonIcon?.let { binding.closeButton.setIcon(it) }
        binding.closeButton.setColorFilter(options.closeButtonColorTint)
        options.font?.let { font ->
            val typeface = when (font) {
                is JalleLor.Options.Font.PathFont -> Typeface.createFromAsset(assets, font.path)
                is JalleLor.Options.Font.ResourceFont -> ResourcesCompat.getFont(this, font.pathID)
            }
            // Both the title and the prompt get the same typeface, whether it came from an asset
            // path or a font resource.
            binding.titleTextView.typeface = typeface
            binding.promptTextView.typeface = typeface
        }
        binding.promptTextView.setTextColor(options.promptTextColor)
        // The corner radius is 16 density-independent pixels converted to pixels. For example, at
        // density 2.0 it is 32 px. Without the option the background keeps square corners.
        binding.promptTextView.background = GradientDrawable().apply {
            setColor(options.promptBackgroundColor)
            if (options.promptRoundedCorners) cornerRadius = 16 * resources.displayMetrics.density
        }
        binding.hovalView.setPortraitMode(!orientation.isLandscape)
        binding.hovalView.setSurroundColor(options.surroundColor)
        // The starting stroke colour follows the same rule as showGuidance. A CaptureSession
        // starts with the not-ready colour, and any other controller uses the plain oval colour.
        binding.hovalView.setOvalStrokeColor(if (controller is CaptureSession) options.notReadyOvalStrokeColor else options.ovalStrokeColor)
        // Screenshots and screen recording stay blocked unless the integrator allows them.
        if (!options.enableScreenshots) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    /**
     * The when covers the three icon kinds: a resource id, a bitmap or a drawable.
     */
    private fun ImageView.setIcon(icon: JalleLor.Options.Icon) = when (icon) {
        is JalleLor.Options.Icon.ResourceIcon -> setImageResource(icon.imageID)
        is JalleLor.Options.Icon.BitmapIcon -> setImageBitmap(icon.imageBitmap)
        is JalleLor.Options.Icon.DrawableIcon -> setImageDrawable(icon.imageDrawable)
    }

    /** Runs the screen's collectors as children of [scope]. */
    internal fun runInScope(scope: CoroutineScope) {
        // Each collector runs as its own child coroutine of the given scope, so they all run at
        // the same time.
        scope.launch(block = collectPreviewSizes)
        scope.launch { controller.commands.collect(StateEmitCollector(this@CaptureActivity)) }
        scope.launch(block = CameraIdBlock(this, null))
        scope.launch(block = CombinedFlowLambda(this))
        scope.launch { PollLoop(this@CaptureActivity).runPolling() }
        scope.launch {
            // Null camera states are skipped. The front flag is true only when the camera's config
            // is FRONT.
            controller.cameraState.filterNotNull().collect { camera ->
                footerPanel.setCamera(camera.readIso(), camera.readConfig() == CameraConfig.FRONT, orientation)
            }
        }
        scope.launch { OrientationEmitter(this@CaptureActivity).emitOrientation() }
        scope.launch { DeviceOrientationEmitter(this@CaptureActivity).emitOrientation() }
        scope.launch(block = PhaseEmitter(this))
        scope.launch { FlowEmitter(this@CaptureActivity).runEmitAndReturn(this) }
        // Each layout change launches a new coroutine that emits the preview size again. The
        // listener is not removed here.
        footerPanel.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            scope.launch { PreviewSizeEmitter.emitPreviewSize(this@CaptureActivity) }
        }
    }

    /**
     * Collects the non-null output sizes of the controller into a [PreviewSizeCollector].
     */
    protected val collectPreviewSizes: suspend CoroutineScope.() -> Unit = {
        val flow: Flow<Size> = controller
            .outputSize
            .filterNotNull()
        flow.collect(
            PreviewSizeCollector(
                scope = this,
                controller = this@CaptureActivity,
            )
        )
    }

    // Reports the missing camera permission as a failure on the session's event flow.
    private suspend fun emitPermissionError(context: CoroutineContext) {
        // The report runs in the given context instead of the main one. onCreate passes
        // Dispatchers.Default.
        withContext(context) {
            SessionLauncher(this@CaptureActivity).reportMissingPermission(this)
        }
    }

    /** The controller while one is set, else null. */
    internal fun getInnerController(): CameraSession? = if (::controller.isInitialized) controller else null

    /** The label that shows the camera id. */
    internal fun getLabelView(): TextView = binding.textViewDebug

    /** The display's rotation in degrees. */
    @Suppress("DEPRECATION")
    internal fun getDisplayRotationDegrees(): Int = windowManager.defaultDisplay.rotation * 90

    internal fun updateProgress(progress: Float) = binding.hovalView.setProgress(progress)

    /** Ends the screen: the session's capture is over. */
    internal fun clearState() {
        // This returns at once. The finishing runs later in a coroutine on this activity's scope.
        launch { SessionFinisher(this@CaptureActivity).finish(this) }
    }

    /** Shows the controller's updates. */
    internal fun submitItems(items: List<AbstractColorSetting>) {
        // Items are handled in list order, and kinds not listed below are ignored. Progress comes
        // from three sources: a value is shown as given, Unset shows 0, and a blur of 0.25 shows
        // 0.75.
        items.forEach { item ->
            when (item) {
                is AbstractColorSetting.FaceGuidance -> showGuidance(item.path, item.prompt)
                is AbstractColorSetting.Empty.GpaFlashWithColor -> binding.hovalView.setSurroundColor(item.colour)
                is AbstractColorSetting.Empty.HiddenState -> clearState()
                is AbstractColorSetting.Update.Value -> launch(block = ProgressBlock(this, item.value, null))
                is AbstractColorSetting.Update.Unset -> launch(block = ProgressBlock(this, 0f, null))
                // The liveness progress comes as the preview's blur, which falls as the progress rises.
                is AbstractColorSetting.CropRegion.BlurLayer -> launch(block = ProgressBlock(this, 1f - item.blur, null))
                is AbstractColorSetting.Action.Feedback.Vibrate -> vibrate()
                else -> {}
            }
        }
    }

    /** Haptic feedback: a short vibration of the device for each event that the controller names. */
    @Suppress("DEPRECATION")
    private fun vibrate() = (getSystemService(VIBRATOR_SERVICE) as Vibrator).vibrate(VIBRATION_MILLIS)

    /** The prompt for the face's state, and the oval's colour: ready, or the liveness end animation. */
    private fun showGuidance(path: FacePath, prompt: EventListener.SensorState?) {
        // The options are read on each call, not cached from onCreate.
        val options = controller.screenOptions
        val text = promptText(prompt)
        binding.promptTextView.text = text?.let { getString(it) }
        // INVISIBLE keeps the prompt's space in the layout, so hiding the text does not move the
        // other views.
        binding.promptTextView.visibility = if (text == null) View.INVISIBLE else View.VISIBLE
        // END_FACE_PATH is checked first, so it applies to every controller type. Otherwise, only
        // a CaptureSession switches between the ready and not-ready colours; any other controller
        // keeps the plain oval colour.
        when {
            path == FacePath.END_FACE_PATH -> {
                binding.hovalView.setOvalStrokeColor(options.completedOvalStrokeColor)
                // The second callback launches EmitFalseLambda on this activity's scope once the
                // oval animation calls it.
                binding.hovalView.runAnimation(AnimationEndAction(this), Runnable { launch(block = EmitFalseLambda(this)) }, 1000, 0)
            }
            controller !is CaptureSession -> binding.hovalView.setOvalStrokeColor(options.ovalStrokeColor)
            path == FacePath.READY -> binding.hovalView.setOvalStrokeColor(options.readyOvalStrokeColor)
            else -> binding.hovalView.setOvalStrokeColor(options.notReadyOvalStrokeColor)
        }
    }

    /**
     * Any state without a string here gives null, which hides the prompt.
     */
    private fun promptText(prompt: EventListener.SensorState?): Int? = when (prompt) {
        EventListener.SensorState.NoFaceFound -> R.string.jallelor__prompt_no_face
        EventListener.SensorState.MoveCloser -> R.string.jallelor__prompt_move_closer
        EventListener.SensorState.MoveFurther -> R.string.jallelor__prompt_move_further
        EventListener.SensorState.TooBright -> R.string.jallelor__prompt_too_bright
        EventListener.SensorState.Ready -> R.string.jallelor__prompt_ready
        else -> null
    }

    companion object {
        /**
         * The length of each vibration in milliseconds.
         */
        private const val VIBRATION_MILLIS = 50L

        internal fun getController(activity: CaptureActivity): CameraSession = activity.controller
        /**
         * This exposes the private supervisor job, so helpers can tie their work to this
         * activity's lifetime.
         */
        internal fun getJob(activity: CaptureActivity): Job = activity.job
        internal fun getResultHolder(activity: CaptureActivity): FooterPanel = activity.footerPanel
        internal fun updateProgress(activity: CaptureActivity, progress: Float) = activity.updateProgress(progress)
        internal fun clearState(activity: CaptureActivity) = activity.clearState()
    }
}

/** The capture screen in portrait. */
class PlainOrientationProvider : CaptureActivity(Orientation.PORTRAIT)

/** The capture screen in landscape. */
class LandscapeProvider : CaptureActivity(Orientation.LANDSCAPE)

/** The capture screen upside down. */
class ReversePortraitProvider : CaptureActivity(Orientation.REVERSE_PORTRAIT)

/** The capture screen in landscape, turned the other way. */
class ReverseLandscapeProvider : CaptureActivity(Orientation.REVERSE_LANDSCAPE)
