/*
 * Sends a crop region to an engine's state flow, then emits a false signal and, when the session
 * check accepts the current frame, an empty signal to its shared flow.
 */
package com.jallelor.sdk.core.flow2

import android.graphics.Rect
import android.graphics.RectF
import com.jallelor.sdk.core.identity.Session
import com.jallelor.sdk.core.events.CropRect
import com.jallelor.sdk.core.events.Emission.ClassForEvent.BoolSignal
import com.jallelor.sdk.core.events.Emission.ClassForEvent.EmptySignal

internal class DetectJob(
    private val holder: CharEngine,
    private val rect: Rect,
    private val rectF: RectF,
) {
    suspend fun collectRects(){
        CharEngine.stateFlow(holder).emit(CropRect(rect, rectF))
        CharEngine.sharedFlow(holder).emit(BoolSignal(false))
        // These emits run one after another in this coroutine, so any empty signal always comes
        // after the false signal.
        if(Session.check(CharEngine.currentFrame(holder))){
            CharEngine.sharedFlow(holder).emit(EmptySignal)
        }
    }
}
