/*
 * Exposes a java.util.Timer to callers through a single getter.
 */
package com.jallelor.sdk.core.dispatch;

import java.util.Timer;

public interface TimerProvider {
    Timer getTimer();
}
