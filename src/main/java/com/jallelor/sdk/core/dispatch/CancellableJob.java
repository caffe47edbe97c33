/*
 * A handle for work that can be stopped and that reports completion through a callback.
 */
package com.jallelor.sdk.core.dispatch;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface CancellableJob {
    void stop();

    void onFinished(Function0<Unit> function0);
}
