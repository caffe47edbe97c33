/*
 * Turns each valid transition's side effect into work for the owner. Invalid transitions are
 * dropped, and a valid one's effect is passed to the owner's step inside a coroutine launched in
 * the owner's scope with a context from newContext.
 */
package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.utils.logTag
import com.jallelor.sdk.core.flow2.EngineConfig.Effect
import com.jallelor.sdk.core.flow2.EngineConfig.Event
import com.jallelor.sdk.core.flow2.EngineConfig.State
import com.tinder.StateMachine
import kotlinx.coroutines.launch

internal class TransitionHandler(
    private val builder: StateMachine.GraphBuilder<State, Event, Effect>,
    private val owner: EngineConfig
) : (StateMachine.Transition<out State, out Event, out Effect>) -> Unit {
    override fun invoke(transition: StateMachine.Transition<out State, out Event, out Effect>) {
        // Only a Valid transition has a side effect and target state, so any other kind returns
        // here.
        val validTransition = transition as? StateMachine.Transition.Valid ?: return
        val effect = validTransition.sideEffect
        val tag = builder.logTag()
        val nextState = validTransition.toState
        nextState.toString()
        effect.toString()
        // The launch makes step asynchronous, so invoke returns before the effect is handled.
        owner.launch(owner.newContext()) {
            with(effect) {
                owner.step(this)
            }
        }
    }
}
