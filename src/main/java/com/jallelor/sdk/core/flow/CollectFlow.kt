package com.jallelor.sdk.core.flow

import kotlinx.coroutines.CoroutineScope

// Collects the session's event flow, handing each value to a MainFrameCollector bound to this scope.
internal suspend fun CoroutineScope.collectFlow(clientKeyOutput: CaptureSession) = CaptureSession.getEventFlow(clientKeyOutput).collect(MainFrameCollector(this, clientKeyOutput))
