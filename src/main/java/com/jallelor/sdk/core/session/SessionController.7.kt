package com.jallelor.sdk.core.session

import com.jallelor.sdk.core.events.EventBus
import com.jallelor.sdk.core.events.Message
import com.jallelor.sdk.core.events.SessionComponent
import com.jallelor.sdk.core.contract.SessionEvent
import com.jallelor.sdk.core.utils.logTag
import com.jallelor.sdk.core.utils.BaseCoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Passes Dispatchers.Main to its base scope, so coroutines it starts are expected to run on the
 * main thread.
 */
class SessionController(
    private val eventBus: EventBus
) : BaseCoroutineScope(Dispatchers.Main), SessionComponent {

    // Moves the session to the canceled state, then announces the cancellation on the event bus.
    private suspend fun emitCanceled(canceler: Canceler) {
        logTag()
        // State changes first so that anything reacting to the cancel message already sees
        // Canceled.
        setState(SessionEvent.Canceled)
        eventBus.messages.emit(Message.SendClaimCanceled(canceler))
    }

}
