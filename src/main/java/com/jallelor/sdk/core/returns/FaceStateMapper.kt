/*
 * Translates a face-detection path into a sensor prompt; the JvmName annotation exposes these
 * top-level functions to Java callers as class FaceStateMapper.
 */
@file:JvmName("FaceStateMapper")

package com.jallelor.sdk.core.returns

import com.jallelor.sdk.core.state.FacePath

private fun mapFaceState(path: FacePath): EventListener.SensorState? {
    // Any path outside these five yields null, meaning no prompt.
    return when (path) {
        FacePath.NO_FACE -> EventListener.SensorState.NoFaceFound
        FacePath.TOO_FAR -> EventListener.SensorState.MoveCloser
        FacePath.TOO_CLOSE -> EventListener.SensorState.MoveFurther
        FacePath.TOO_BRIGHT -> EventListener.SensorState.TooBright
        FacePath.READY -> EventListener.SensorState.Ready
        else -> null
    }
}

fun toPrompt(path: FacePath): EventListener.SensorState? = mapFaceState(path)
