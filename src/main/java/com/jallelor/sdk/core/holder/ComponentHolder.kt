/*
 * Serves ControllerState callers three timers; each getter returns the very instance passed in, so
 * callers share its state with whoever built this holder.
 */
package com.jallelor.sdk.core.holder

import com.jallelor.sdk.core.binding2.ControllerState
import com.jallelor.sdk.core.timing.ElapsedTimer
import com.jallelor.sdk.core.timing.MarkTimer

class ComponentHolder(
    private val primary: ElapsedTimer,
    private val secondary: ElapsedTimer,
    private val descriptor: MarkTimer
) : ControllerState {
    override fun getCounter(): MarkTimer = descriptor

    override fun getConfigFlow(): ElapsedTimer = primary

    override fun getSecondaryFlow(): ElapsedTimer = secondary
}
