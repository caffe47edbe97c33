/*
 * Sentinel keeps a private Long marker, starting at -1.
 */
package com.jallelor.sdk.core.session

class Sentinel {
    private var marker: Long = -1L

    companion object
}
