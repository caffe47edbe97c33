/*
 * Receives progress as an int, with no range set by the interface.
 */
package com.jallelor.sdk.core.session5;

public interface ProgressListener {
    void onProgress(int progress);
}
