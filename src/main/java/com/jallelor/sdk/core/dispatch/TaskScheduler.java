/*
 * Schedules work after a delay and returns a cancellable handle for it.
 */
package com.jallelor.sdk.core.dispatch;

public interface TaskScheduler {
    CancellableJob scheduleAfter(long delay);
}
