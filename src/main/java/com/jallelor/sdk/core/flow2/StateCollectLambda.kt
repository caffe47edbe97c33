/*
 * Wraps a session as a suspend function over a state collector; invoking it passes that session to
 * resolveSessionOf.
 */
package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.api.JalleLor
import kotlinx.coroutines.flow.FlowCollector

internal class StateCollectLambda(private val session: SessionImpl) :
    suspend (FlowCollector<JalleLor.State>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<JalleLor.State>) {
        resolveSessionOf(session)
    }
}
