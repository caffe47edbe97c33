/*
 * Bundles two Point3D state flows, a Toggle, a MarkTimer and a Ratio behind SessionState. Every
 * getter returns its constructor argument unchanged, so callers share and can mutate the same
 * objects.
 */
package com.jallelor.sdk.core.holder

import com.jallelor.sdk.core.binding2.SessionState
import com.jallelor.sdk.core.timing.MarkTimer
import com.jallelor.sdk.core.timing.Ratio
import com.jallelor.sdk.core.timing.Toggle
import com.jallelor.sdk.core.utils.Point3D
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Aggregates several flows and state providers into a single [SessionState].
 */
class ComponentProvider(
    private val stateFlow: MutableStateFlow<Point3D>,
    private val secondaryFlow: MutableStateFlow<Point3D>,
    private val sessionHandle: Toggle,
    private val secondaryHandle: MarkTimer,
    private val caseInfo: Ratio
) : SessionState {
    override fun getSessionStateFlow(): MutableStateFlow<Point3D> = stateFlow
    /**
     * This flow is separate from getSessionStateFlow only if the two constructor arguments are
     * different instances; passing one flow for both makes the getters alias it.
     */
    override fun getSessionStatus(): MutableStateFlow<Point3D> = secondaryFlow
    override fun getSessionFlow(): Toggle = sessionHandle
    override fun getTimer(): MarkTimer = secondaryHandle
    override fun getPolicy(): Ratio = caseInfo
}
