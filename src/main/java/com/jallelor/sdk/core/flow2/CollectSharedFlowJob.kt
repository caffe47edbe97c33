/*
 * Collects face frames from a shared flow into a FrameBuffer. CollectSharedFlowJob wraps the
 * buffer in a CacheCollector and suspends on the flow. For each emitted frame, the collector first
 * updates the buffer's latest index and frame counter. It then either submits the frame with the
 * flush flag, posts it, or leaves it unposted.
 */
package com.jallelor.sdk.core.flow2

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

internal class CollectSharedFlowJob(
    private val sharedFlow: MutableSharedFlow<FaceFrame>,
    private val cache: FrameBuffer,
    private val enabled: Boolean
) {
    /**
     * Collecting a MutableSharedFlow never completes normally, so this suspends until it is
     * cancelled or an exception is thrown.
     */
    suspend fun collectFrames() {
        sharedFlow.collect(CacheCollector(cache, enabled))
    }

    /**
     * The job's enabled flag arrives here as flush, so one flag controls both the buffer-full
     * exception and submitFrame.
     */
    class CacheCollector(
        private val cache: FrameBuffer,
        private val flush: Boolean
    ) : FlowCollector<FaceFrame> {
        override suspend fun emit(value: FaceFrame) {
            emitValue(value)
        }

        private fun emitValue(frame: FaceFrame) {
            cache.latestFrameIndex =
                FaceFrame.dispatch(arrayOf<Any?>(frame), 1755996408, -1755996406, System.identityHashCode(frame)) as Int

            val frameCounter = cache.frameCounter
            // For example, an indexCounter of 10 and a stage of 3 set frameCounter to 7.
            val counterValue = cache.indexCounter.get() - cache.stage
            frameCounter.set(counterValue)

            // Indexing is skipped only when the buffer is full, unless the frame reaches the buffer size,
            // the deadline has not passed yet and flushing is on
            val skipIndexing = if (cache.pendingIndex == cache.bufferSize) {
                !((FaceFrame.dispatch(arrayOf<Any?>(frame), -1704039995, 1704039996, System.identityHashCode(frame)) as Int) >= cache.bufferSize
                        && cache.lastTimeNanos >= System.nanoTime()
                        && flush)
            } else {
                false
            }

            // A dispatch result of exactly 1 sends the frame to submitFrame. Any other result
            // posts it unless skipIndexing holds.
            if ((FaceFrame.dispatch(arrayOf<Any?>(frame), -422250492, 422250498, System.identityHashCode(frame)) as Int) != 1) {
                if (!skipIndexing) {
                    cache.postFrame(frame)
                } else {
                    FaceFrame.dispatch(arrayOf<Any?>(frame), -1704039995, 1704039996, System.identityHashCode(frame)) as Int
                    FaceFrame.dispatch(arrayOf<Any?>(frame), -422250492, 422250498, System.identityHashCode(frame)) as Int
                }
            } else {
                cache.submitFrame(frame, flush)
            }
        }
    }
}
