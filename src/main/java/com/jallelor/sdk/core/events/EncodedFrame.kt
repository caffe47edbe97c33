/*
 * Holds one encoded frame's bytes with its timestamp, final and supplementary flags and optional
 * bounds, and gives it value-style equality, hashing and a short summary string.
 */
package com.jallelor.sdk.core.events

import android.graphics.RectF

import java.util.Arrays

internal class EncodedFrame(
    val data: ByteArray,
    val isFinal: Boolean,
    val timestamp: Long,
    val isSupplementary: Boolean,
    val bounds: RectF?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EncodedFrame) return false
        // The frame data is compared by reference, not by content
        return  (data == other.data) &&
                (isFinal == other.isFinal) &&
                (isSupplementary == other.isSupplementary) &&
                (timestamp == other.timestamp) &&
                (bounds == other.bounds)
    }

    override fun hashCode(): Int {
        // Hashes the array's content; frames equal under equals share one array, so their hashes
        // match.
        var result = Arrays.hashCode(data)
        result = 31 * result + (if (isFinal) 1 else 0)
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + (if (isSupplementary) 1 else 0)
        result = 31 * result + (bounds?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints the byte count instead of the bytes and leaves out bounds.
     */
    override fun toString() = "EncodedFrame(isFinal=$isFinal, isSupplementary=$isSupplementary timestamp=$timestamp data size=${data.size}}"
}
