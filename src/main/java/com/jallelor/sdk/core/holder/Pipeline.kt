/*
 * Assembles a screen-level state bundle: Pipeline keeps seven holders given at construction,
 * exposes four through the ScreenState getters and three as public properties. The Factory
 * companion builds every holder from new timers, toggles, value holders and state flows, then
 * passes them to the constructor by position. Callers only need create() to get a ready instance,
 * and since all holders are read-only vals none is replaced afterwards.
 */
package com.jallelor.sdk.core.holder

import com.jallelor.sdk.core.binding2.CameraState
import com.jallelor.sdk.core.binding2.ControllerState
import com.jallelor.sdk.core.binding2.FlowHolder
import com.jallelor.sdk.core.binding2.FrameFlowHolder
import com.jallelor.sdk.core.binding2.ResultState
import com.jallelor.sdk.core.binding2.ScreenState
import com.jallelor.sdk.core.binding2.SessionState
import com.jallelor.sdk.core.binding2.UiStateHolder
import com.jallelor.sdk.core.timing.Counter
import com.jallelor.sdk.core.timing.ElapsedTimer
import com.jallelor.sdk.core.timing.MarkTimer
import com.jallelor.sdk.core.timing.Ratio
import com.jallelor.sdk.core.timing.Toggle
import com.jallelor.sdk.core.timing.ValueHolder
import com.jallelor.sdk.core.utils.Point3D as CameraPresenter
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * create() fills these parameters by position, h1 to h7, so reordering them here changes which
 * holder each getter and property returns.
 */
class Pipeline(
    private val uiState: UiStateHolder,
    private val sessionState: SessionState,
    val queue: ControllerState,
    private val cameraState: CameraState,
    private val flowState: FlowHolder,
    val sink: FrameFlowHolder,
    val source: ResultState
) : ScreenState {

    /**
     * Each override returns the injected holder itself, so every caller of one Pipeline shares the
     * same instance.
     */
    override fun getUiState(): UiStateHolder = uiState

    override fun getSessionState(): SessionState = sessionState

    override fun getCameraState(): CameraState = cameraState

    override fun getFlowState(): FlowHolder = flowState

    companion object Factory {
        /**
         * Each call builds entirely new holders; nothing is cached or shared between calls.
         */
        fun create(): Pipeline {
            // Each state flow starts from its own fresh CameraPresenter.
            val h1 = SessionProvider(
                MutableStateFlow(
                    CameraPresenter.dispatch(
                        emptyArray(),
                        -643352437,
                        643352437,
                        System.currentTimeMillis().toInt()
                    ) as CameraPresenter
                ),
                Toggle()
            )
            // h2 is the only holder given two state flows, and it becomes sessionState.
            val h2 = ComponentProvider(
                MutableStateFlow(
                    CameraPresenter.dispatch(
                        emptyArray(),
                        -643352437,
                        643352437,
                        System.currentTimeMillis().toInt()
                    ) as CameraPresenter
                ),
                MutableStateFlow(
                    CameraPresenter.dispatch(
                        emptyArray(),
                        -643352437,
                        643352437,
                        System.currentTimeMillis().toInt()
                    ) as CameraPresenter
                ),
                Toggle(),
                MarkTimer(),
                Ratio()
            )
            // h3 wraps no flow, only two ElapsedTimers and a MarkTimer, and becomes queue.
            val h3 = ComponentHolder(
                ElapsedTimer(),
                ElapsedTimer(),
                MarkTimer()
            )
            val h4 = CameraStateProvider(
                MutableStateFlow(
                    CameraPresenter.dispatch(
                        emptyArray(),
                        -643352437,
                        643352437,
                        System.currentTimeMillis().toInt()
                    ) as CameraPresenter
                ),
                ValueHolder(),
                ValueHolder()
            )
            val h5 = StateFlowProvider(
                MutableStateFlow(
                    CameraPresenter.dispatch(
                        emptyArray(),
                        -643352437,
                        643352437,
                        System.currentTimeMillis().toInt()
                    ) as CameraPresenter
                )
            )
            // h6 and h7 become the public sink and source; h6 wraps a Counter while h7 gets a
            // no-argument ValueHolder.
            val h6 = SourceHolder(ValueHolder(Counter()))
            val h7 = ResultSourceProvider(ValueHolder())
            return Pipeline(h1, h2, h3, h4, h5, h6, h7)
        }
    }
}
