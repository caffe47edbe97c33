/*
 * Inflates the capture screen's layout through its binding and checks three things: every bound
 * view exists, the root is the rootFrame view itself, and a full-screen measure and layout pass
 * succeeds.
 */
package com.jallelor.sdk.core.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FullScreenBindingTest {
    @Test
    fun inflatesEveryViewOfTheCaptureScreen() {
        val binding = FullScreenBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()))
        val views = listOf(
            binding.closeButton, binding.headerContainer, binding.hovalView, binding.histogramPreView,
            binding.jallelorLogoView, binding.livenessDebugOverlay, binding.logoImageView, binding.promptTextView,
            binding.rendererView, binding.textViewDebug, binding.titleTextView
        )
        views.forEach { assertNotNull(it) }
        // root and rootFrame must be the same object, not merely equal views.
        assertSame(binding.root, binding.rootFrame)
        // The logo's onMeasure needs a FrameLayout parent; measuring lays out every view.
        assertEquals(binding.rootFrame, binding.jallelorLogoView.parent as FrameLayout)
        val exactly = { size: Int -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY) }
        // Exact specs of 1080 by 1920 are used. The hovalView ends up with the full 1920 height,
        // which shows that it fills the root vertically.
        binding.root.measure(exactly(1080), exactly(1920))
        binding.root.layout(0, 0, 1080, 1920)
        assertEquals(1920, binding.hovalView.height)
    }
}
