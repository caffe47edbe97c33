package com.jallelor.sdk.core.flow2

import java.util.ArrayDeque
import java.util.concurrent.atomic.AtomicInteger

/**
 * The uploader's frame buffer: holds the face frames with their [HeldFrameData] until the encoder takes
 * them (up to [bufferSize] while it has not started), then feeds them to it in order.
 */
internal class FrameBuffer(private val uploader: FrameUploader, internal val bufferSize: Int) {
    // The index of the latest face frame.
    internal var latestFrameIndex = 0

    // Frames fed to the encoder since the last submitted frame.
    internal val frameCounter = AtomicInteger()

    // Frames fed to the encoder.
    internal val indexCounter = AtomicInteger()

    // indexCounter when the last frame was submitted.
    internal var stage = 0

    // Frames held, not yet fed.
    internal var pendingIndex = 0

    // Until then the encoder counts as taking frames (a second past the last one it took).
    internal var lastTimeNanos = 0L

    private val frames = ArrayDeque<Pair<FaceFrame, HeldFrameData>>()

    @Synchronized
    fun postFrame(frame: FaceFrame) {
        hold(frame)
    }

    /** A submitted (checkpoint) frame is sent as the sync frame; with flush the encoder makes it a key frame. */
    @Synchronized
    fun submitFrame(frame: FaceFrame, flush: Boolean) {
        uploader.markSync(pendingIndex + 1, flush)
        hold(frame)
        stage = indexCounter.get()
    }

    // The frame that ends the guidance (enabled) is the last one sent.
    private fun hold(frame: FaceFrame) {
        frames.add(frame to HeldFrameData(System.nanoTime(), frame.source.getTimestamp(), frame.enabled, frame.bounds))
        pendingIndex++
        feed()
    }

    /** Feeds the held frames to the encoder while it takes them. */
    @Synchronized
    fun feed() {
        while (frames.isNotEmpty()) {
            val (frame, data) = frames.peek()
            if (!uploader.encode(frame.source, data)) return
            frames.poll()
            pendingIndex--
            indexCounter.incrementAndGet()
            lastTimeNanos = System.nanoTime() + LIVE_NANOS
        }
    }

    @Synchronized
    fun clear() {
        frames.clear()
        pendingIndex = 0
    }

    companion object {
        private const val LIVE_NANOS = 1_000_000_000L
    }
}
