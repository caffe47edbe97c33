/*
 * Only the four overridden calls are captured, and any other Canvas call goes to the base class
 * and leaves no record. Every rectangle call adds one entry to rects and one to shaders, so their
 * indexes line up, while calls also holds circles and paths. The lists only grow, so tests draw
 * onto a new instance each time.
 */
package com.jallelor.sdk.core.animation2

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect

/** Records what a view draws: each call as (kind, colour of its paint), plus the shapes and matrices. */
class RecordingCanvas : Canvas() {
    val calls = mutableListOf<Pair<String, Int>>()
    val rects = mutableListOf<Rect>()
    val shaders = mutableListOf<Any?>()
    val matrices = mutableListOf<Matrix>()

    override fun drawRect(r: Rect, paint: Paint) {
        calls += "rect" to paint.color
        rects += Rect(r)
        shaders += paint.shader
    }

    override fun drawRect(left: Float, top: Float, right: Float, bottom: Float, paint: Paint) {
        calls += "rect" to paint.color
        // toInt truncates toward zero, so an edge of 10.9f is recorded as 10.
        rects += Rect(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())
        shaders += paint.shader
    }

    override fun drawCircle(cx: Float, cy: Float, radius: Float, paint: Paint) {
        calls += "circle" to paint.color
    }

    override fun drawPath(path: Path, paint: Paint) {
        calls += "path" to paint.color
    }

    override fun concat(matrix: Matrix?) {
        matrices += Matrix(matrix)
    }
}
