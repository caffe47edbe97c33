package com.jallelor.sdk.core.holder

import com.jallelor.sdk.core.binding2.ResultState
import com.jallelor.sdk.core.timing.HoldCheckpointData
import com.jallelor.sdk.core.timing.ValueHolder

/**
 * Adapter that implements [ResultState] by backing it with a [ValueHolder] of [HoldCheckpointData].
 */
class ResultSourceProvider(
    private val valueHolder: ValueHolder<HoldCheckpointData>
) : ResultState {
    /**
     * Each read yields the same holder passed in, so updates through it are shared.
     */
    override fun getResultFlow(): ValueHolder<HoldCheckpointData> = valueHolder
}
