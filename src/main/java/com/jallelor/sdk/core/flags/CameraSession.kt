/*
 * Abstract base for a camera session that holds the shared flows, settings and listener a subclass
 * works with, and runs on the dispatcher it is given. It offers empty lifecycle hooks for
 * subclasses to override, plus a helper that packs colour settings into one UI command on the
 * commands flow.
 */
package com.jallelor.sdk.core.flags

import android.graphics.SurfaceTexture
import android.util.Size
import com.jallelor.sdk.core.cameray.CameraInfoProvider
import com.jallelor.sdk.core.cameray.Orientation
import com.jallelor.sdk.core.events.AbstractColorSetting
import com.jallelor.sdk.core.events.CameraConfig
import com.jallelor.sdk.core.events.Outcome2
import com.jallelor.sdk.core.events.UiUpdate
import com.jallelor.sdk.core.flow2.NativeBridge
import com.jallelor.sdk.core.session5.ResultHandler
import com.jallelor.sdk.core.utils.BaseCoroutineScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal abstract class CameraSession(
    open val screenOptions: NativeBridge.FontFile,
    open val eventCodes: MutableSharedFlow<Int?>,
    open val surfaceTextures: MutableSharedFlow<SurfaceTexture?>,
    open val renderer: ResultHandler,
    open val previewSize: MutableStateFlow<Size?>,
    open val displayRotation: MutableStateFlow<Int?>,
    open val deviceOrientation: MutableStateFlow<Orientation?>,
    open val lockedOrientation: MutableStateFlow<Orientation?>,
    open val outputSize: StateFlow<Size?>,
    open val cameraState: StateFlow<CameraInfoProvider?>,
    open val commands: MutableSharedFlow<UiUpdate>,
    open val events: MutableSharedFlow<Outcome2>,
    open val debugText: StateFlow<String?>,
    open val config: CameraConfig,
    open val listener: CameraListener,
    dispatcher: CoroutineDispatcher
) :
    BaseCoroutineScope(dispatcher) {
    /**
     * Defaults to true, and a subclass may override it.
     */
    open val isActive: Boolean = true

    /**
     * Collects all given settings, in order, into one UpdateUI command; with no arguments it emits
     * an empty list.
     */
    fun submitCommands(vararg updates: AbstractColorSetting) {
        // tryEmit does not suspend, and its returned flag is ignored here.
        commands.tryEmit(UiUpdate.UpdateUI(updates.toList()))
    }

    /**
     * Empty by default, so a subclass overrides only the hooks it needs.
     */
    open fun tick() {

    }

    open fun prepare() {

    }

    open fun checkState() {

    }

    open fun finish() {

    }

    companion object {
        /**
         * JvmStatic lets Java call this on the class itself; the second value may be null.
         */
        @JvmStatic
        fun pairOf(arg1: Int, arg2: Int?): Pair<Int, Int?> = Pair(arg1, arg2)
    }
}
