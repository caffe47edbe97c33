@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.jallelor.sdk.core.flow2

import android.util.Size
import com.jallelor.sdk.core.cameray.CameraInfoProvider
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function4

/**
 * Suspend lambda of three values plus its continuation as the fourth argument; it never suspends,
 * so invoke returns the built value directly.
 */
internal class SizeSelectLambda(c: Continuation<Any?>?) :
    SuspendLambda(4, c), Function4<Any?, Any?, Any?, Any?, Any?> {
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        return CameraFailure.CameraDevice2(camera, previewSize, pictureSize)
    }

    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?
    ): Any? {
        // A fresh instance per call keeps the lateinit fields per invocation; they are set here
        // before invokeSuspend reads them. A null or wrongly typed argument throws on cast.
        val lambda = SizeSelectLambda(p4 as Continuation<Any?>?).also {
            it.camera = p1 as CameraInfoProvider
            it.previewSize = p2 as Size
            it.pictureSize = p3 as Size
        }
        return lambda.invokeSuspend(Result.success(Unit))
    }

    private lateinit var camera: CameraInfoProvider
    private lateinit var previewSize: Size
    private lateinit var pictureSize: Size
}
