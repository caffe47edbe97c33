/*
 * Runs as a coroutine body that takes the frame source's preview bitmap, passes it with the
 * processor's current orientation through BitmapUtils.dispatch and emits the resulting Bitmap to
 * the processor's bitmap flow. When the processor has no orientation yet, no bitmap is captured or
 * emitted. Either way the run completes with Unit.
 */
package com.jallelor.sdk.core.flow2;

import android.graphics.Bitmap;

import com.jallelor.sdk.core.cameray.FrameSource;
import com.jallelor.sdk.core.cameray.Orientation;
import com.jallelor.sdk.core.utils.BitmapUtils;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;

final class FrameCaptureLoop extends SuspendLambda implements Function2<Object, Object, Object> {
    private int label;
    private final FrameProcessor processor;
    private final FrameSource frame;

    FrameCaptureLoop(FrameProcessor frameProcessor, FrameSource frameSource, Continuation<? super FrameCaptureLoop> continuation) {
        // Arity 2 matches the two arguments taken by invoke: the scope and the continuation.
        super(2, (Continuation) continuation);
        this.processor = frameProcessor;
        this.frame = frameSource;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object $result) {
        Object coroutineSuspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // label 0: first run; label 1: resumed after the bitmap emit suspended
        switch (label) {
            case 0:
                // A failed Result handed in at start is rethrown here before any capture work
                // begins.
                ResultKt.throwOnFailure($result);
                Orientation orientation = processor.getOrientation();
                if (orientation != null) {
                    MutableStateFlow bitmapFlow = processor.getBitmapFlow();
                    // The returned Object is cast to Bitmap, so any other return type fails here
                    // with a ClassCastException.
                    Bitmap bitmap = (Bitmap) BitmapUtils.dispatch(new Object[]{frame.getPreviewBitmap(), orientation}, -324236306, 324236307, (int) System.currentTimeMillis());
                    // The label is set before emit so that, if emit suspends, resumption enters
                    // case 1 and does not capture a second frame.
                    label = 1;
                    if (bitmapFlow.emit(bitmap, this) == coroutineSuspended) {
                        return coroutineSuspended;
                    }
                }
                break;
            case 1:
                ResultKt.throwOnFailure($result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Each invocation gets a fresh instance starting at label 0, and the scope value is not
        // kept.
        return (Continuation) new FrameCaptureLoop(processor, frame, (Continuation<? super FrameCaptureLoop>) completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return invoke((CoroutineScope) p1, (Continuation<? super Unit>) p2);
    }

    private Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // Execution starts immediately, with Unit passed as the initial result.
        return ((FrameCaptureLoop) (Continuation) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
