/*
 * Exposes an ExecutorService to callers through a single getter.
 */
package com.jallelor.sdk.core.dispatch;

import java.util.concurrent.ExecutorService;

public interface ExecutorProvider {
    ExecutorService getExecutor();
}
