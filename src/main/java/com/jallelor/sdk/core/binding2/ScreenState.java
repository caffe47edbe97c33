/*
 * Gathers the UI, session, camera and flow state holders behind one interface.
 */
package com.jallelor.sdk.core.binding2;

public interface ScreenState {
    UiStateHolder getUiState();
    SessionState getSessionState();
    CameraState getCameraState();
    FlowHolder getFlowState();
}
