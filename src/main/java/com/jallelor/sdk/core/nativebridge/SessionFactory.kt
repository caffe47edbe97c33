/*
 * Implements CaptureControllerFactory by passing every argument unchanged to a new
 * ServerConnection, so each createController call yields a fresh controller and nothing is cached
 * or checked here.
 */
package com.jallelor.sdk.core.nativebridge

import android.content.Context
import com.jallelor.sdk.core.flow2.NativeBridge
import com.jallelor.sdk.core.session5.ProgressListener

class SessionFactory : CaptureControllerFactory {
    override fun createController(context: Context, url: String, token: String, options: NativeBridge.ClientOptions, progressListener: ProgressListener, listener: CaptureController.ControllerListener): CaptureController {
        return ServerConnection(context, url, token, options, progressListener, listener)
    }
}
