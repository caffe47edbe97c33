package com.jallelor.sdk.core.flow2

import androidx.core.content.ContextCompat
import com.jallelor.sdk.core.flash.FlashColour
import com.jallelor.sdk.core.flash.FlashController
import kotlinx.coroutines.launch

class EngineConfig(

) {
    

    class FlashCallbacks(private val engine: EngineConfig) : FlashController.FlashListener {
        override fun onFlashStep() {
            engine.attempts.incrementAndGet()
        }

        override fun onFrame(frameIndex: Int, colour: FlashColour?, timestampMs: Int) {
            engine.launch {
                // colour must be non-null; a null throws inside the launched coroutine, not in the
                // caller.
                val colourInt = ContextCompat.getColor(
                    engine.context,
                    colour!!.colourRes
                )
                // Share of the sequence shown so far, counting the current frame
                val progress = (frameIndex + 1).toFloat() /
                        engine.flashController.frameCount.toFloat()
                // Interval is refreshed before each frame's transition.
                engine.flashController.updateInterval(
                    engine.startValue.value,
                    engine.endValue.value
                )
                // The final flag is true for the last fifth of frames: with frameCount 10, only
                // frames 8 and 9.
                engine.stateMachine.transition(
                    Response2.ResponseBody(
                        colourInt,
                        progress,
                        timestampMs.toLong(),
                        frameIndex >= engine.flashController.frameCount * .8
                    )
                )
            }
        }
    }
}
