package com.jallelor.sdk.core.flow3

import androidx.activity.OnBackPressedCallback
import com.jallelor.sdk.core.events.Outcome2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BackCallback internal constructor(private val owner: CaptureActivity) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        owner.launch(Dispatchers.Default) { owner.controller.events.emit(Outcome2.Cancelled) }
        // Handle the back press only once, then hand it on to the dispatcher
        if (isEnabled) {
            // Disabling first makes the re-dispatched press skip this callback, so it reaches the
            // next handler instead of recursing here.
            isEnabled = false
            owner.onBackPressedDispatcher.onBackPressed()
        }
    }
}
