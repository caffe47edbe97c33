/*
 * Exposes one call, stop, with no arguments and no result.
 */
package com.jallelor.sdk.core.session5;

public interface Startable {
    void stop();
}
