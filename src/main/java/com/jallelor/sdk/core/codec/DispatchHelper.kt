package com.jallelor.sdk.core.codec

import com.jallelor.sdk.core.capture.ScanRecord

/** The ClientStart's list of the session's camera overrides (TokenConfig.allowedHosts). */
object DispatchHelper {
    /** The overrides that the record sets, as text: lens facing, camera API, zoom score. */
    @JvmStatic
    fun routeInstruction(record: ScanRecord): Array<String> = listOfNotNull(
        ScanRecord.dispatch(arrayOf(record), 5, 0, 0),
        ScanRecord.dispatch(arrayOf(record), 7, 0, 0),
        ScanRecord.invoke(arrayOf(record), 2, 0, 0),
    ).map { it.toString() }.toTypedArray()
}
