package com.jallelor.sdk.core.animation2

/**
 * The progress animation's state: the scale it has reached and whether it is running.
 */
internal class AnimState {
    var scaleMultiplier = 1f
    var isActive = false

    companion object {
        /**
         * Picks the body by a + b: 1 when the animation starts, 12 when it ends.
         */
        @JvmStatic
        fun dispatch(args: Array<Any?>, a: Int, b: Int, c: Int): Any? {
            val state = args[0] as AnimState
            when (a + b) {
                1 -> state.isActive = true
                12 -> state.isActive = false
            }
            return null
        }
    }
}
