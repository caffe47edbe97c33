/*
 * Carries a suspended FrameProcessor function across suspension: L$0 to L$2 hold its saved locals,
 * label holds its resume point and result holds the value it is resumed with. On resume, it
 * re-enters FrameProcessor.dispatch and passes itself as the continuation.
 */
package com.jallelor.sdk.core.flow2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

final class ResumeContinuation extends ContinuationImpl {
    private final FrameProcessor this$0;
    Object L$0;
    Object L$1;
    Object L$2;
    int label;
    Object result;

    ResumeContinuation(FrameProcessor frameProcessor, Continuation<? super ResumeContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = frameProcessor;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The sign bit tells the suspended function that it is being resumed rather than called anew
        this.label |= Integer.MIN_VALUE;
        // Passing this object back lets the re-entered function find its saved locals and its
        // flagged label.
        return FrameProcessor.dispatch(new Object[]{this.this$0, null, this}, -1509505234, 1509505234, System.identityHashCode(this.this$0));
    }
}
