/*
 * Satisfies FrameFlowHolder by returning the wrapped ValueHolder itself, so all callers share one
 * instance.
 */
package com.jallelor.sdk.core.holder

import com.jallelor.sdk.core.binding2.FrameFlowHolder
import com.jallelor.sdk.core.timing.Counter
import com.jallelor.sdk.core.timing.ValueHolder

class SourceHolder(
    private val holder: ValueHolder<Counter>
) : FrameFlowHolder {
    override fun getFrameFlow(): ValueHolder<Counter> = holder
}
