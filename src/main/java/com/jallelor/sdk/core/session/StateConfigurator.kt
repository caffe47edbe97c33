/*
 * Supplies the definition block for the FlowState.Completed state of the StateMachine graph;
 * invoke adds no transitions or handlers, so the state declares none.
 */
package com.jallelor.sdk.core.session

import com.jallelor.sdk.core.session.SessionController.ErrorState
import com.jallelor.sdk.core.session.SessionController.FlowState
import com.jallelor.sdk.core.session.SessionController.Task
import com.tinder.StateMachine

internal object StateConfigurator :
    (StateMachine.GraphBuilder<FlowState, ErrorState, Task>.StateDefinitionBuilder<FlowState.Completed>) -> Unit {

    override fun invoke(builder: StateMachine.GraphBuilder<FlowState, ErrorState, Task>.StateDefinitionBuilder<FlowState.Completed>) {
    }
}
