/*
 * Suspend function that packs a session request and a camera info provider into one Pair, request
 * first, keeping argument order.
 */
package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.cameray.CameraInfoProvider
import com.jallelor.sdk.core.gate.SessionRequest

internal class PairingLambda : suspend (SessionRequest, CameraInfoProvider) -> Pair<SessionRequest, CameraInfoProvider> {
    override suspend fun invoke(ctx: SessionRequest, cam: CameraInfoProvider): Pair<SessionRequest, CameraInfoProvider> {
        return Pair(ctx, cam)
    }
}
