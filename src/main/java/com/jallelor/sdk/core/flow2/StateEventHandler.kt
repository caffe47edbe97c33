/*
 * Relays state and UI-state callbacks straight to SessionManager on the calling thread, without
 * launching any coroutine.
 */
package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.api.JalleLor
import com.jallelor.sdk.core.callback.EventCallback
import com.jallelor.sdk.core.crypto.SessionManager

 /**
  * Holds no fields, so every call simply goes through to the SessionManager object.
  */
 class StateEventHandler : EventCallback {
     override fun onUiStateChanged(state: JalleLor.UIState) = handleUiState(state)

     override fun onStateChanged(state: JalleLor.State) = handleState(state)

     private fun handleState(state: JalleLor.State) {
         SessionManager.publishState(state)
     }

     private fun handleUiState(state: JalleLor.UIState) {
         SessionManager.publishUiState(state)
     }
 }
