/*
 * Extracts a face feature from a bitmap while holding a mutex. The timing tracker and lifecycle
 * handler are resumed before detection, and the handler is closed when a feature is found. The
 * tracker then records a lap, pauses, and hands its snapshots to the handler. The handler is
 * paused from construction onward.
 */
package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.animation.TimingTracker
import com.jallelor.sdk.core.events.BitmapProcessor
import com.jallelor.sdk.core.face.AndroidFaceDetector
import com.jallelor.sdk.core.face.model.FaceFeature
import com.jallelor.sdk.core.session5.LifecycleHandler
import com.jallelor.sdk.core.utils.BaseCoroutineScope
import com.jallelor.sdk.core.utils.Point3D

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class FeatureExtractor(
    private val detector: LifecycleHandler,
    dispatcher: CoroutineDispatcher = Dispatchers.Default
) : BaseCoroutineScope(dispatcher), BitmapProcessor {

    /**
     * Serializes extractions so concurrent calls cannot interleave the resume, detection and
     * snapshot steps on the shared buffer and detector.
     */
    private val mutex = Mutex()
    private val buffer = TimingTracker()
    private val tracker = AndroidFaceDetector()

    init {
        // The handler starts paused, so its first resume comes inside runExtraction.
        detector.pause()
    }

    /**
     * Called only from runExtraction while the mutex is held.
     */
    private suspend fun runPrepare() {
        buffer.recordLap()
        buffer.pause()

        // The tracker's raw snapshot, then its snapshot.
        detector.swapState(
            buffer.getRawSnapshot(),
            buffer.getSnapshot()
        )
    }

    private suspend fun runExtraction(input: android.graphics.Bitmap?): FaceFeature? {
        // The lock is held across detection and the following state update.
        mutex.withLock {
            buffer.resume()
            detector.resume()

            // The result is cast to FaceFeature?, and null skips the close below.
            val feature = AndroidFaceDetector.dispatch(
                arrayOf<Any?>(tracker, input),
                -1005039739,
                1005039739,
                System.identityHashCode(tracker)
            ) as FaceFeature?
            if (feature != null) {
                detector.close()
            }
            // Runs whether or not a feature was found.
            runPrepare()
            return feature
        }
    }

    override suspend fun extractFeature(input: android.graphics.Bitmap?): FaceFeature? {
        // A null input is passed through unchanged.
        return runExtraction(input)
    }
}
