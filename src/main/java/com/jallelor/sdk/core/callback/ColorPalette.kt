/*
 * Holds two RGB colour arrays and writes them as the "nextRGB" and "lineRGB" uniforms through
 * GlUniforms. setColors only stores the arrays, and nothing reaches GL until refresh is called
 * with an index.
 */
package com.jallelor.sdk.core.callback

internal class ColorPalette : GlUniforms() {

    /**
     * setColors must run before refresh, and each array needs at least three elements, because
     * only elements 0 to 2 are read.
     */
    private var nextColors = FloatArray(0)
    private var lineColors = FloatArray(0)

    private fun setLineColors(index: Int, colors: FloatArray) {
        fun dispatch(index: Int, colors: FloatArray) {
            // The uniform location is looked up by name on every call rather than kept.
            setUniform3f( 
                getUniformLocation(
                    index, 
                    "lineRGB"
                ),
                colors[0], 
                colors[1], 
                colors[2]
            )
        }

        this.lineColors = colors
        dispatch(index, colors)
    }

    private fun setNextColors(index: Int, colors: FloatArray) {
        fun dispatch(index: Int, colors: FloatArray) {
            setUniform3f( 
                getUniformLocation(
                    index, 
                    "nextRGB"
                ),
                colors[0], 
                colors[1], 
                colors[2]
            ) 
        }

        nextColors = colors
        dispatch(index, colors)
    }

    /**
     * Keeps the caller's arrays, not copies, so later edits to them are sent at the next refresh.
     */
    fun setColors(next: FloatArray, line: FloatArray) { 
        fun dispatch(next: FloatArray, line: FloatArray) { 
            this.nextColors = next
            lineColors = line
        }

        dispatch(next, line)
    }

    fun refresh(index: Int) {
        fun dispatch(index: Int) {
            // Next colours are written before line colours.
            setNextColors(index, nextColors) 
            setLineColors(index, lineColors)
        }

        this.apply {
            dispatch(index)
        }
    }

    companion object
}
