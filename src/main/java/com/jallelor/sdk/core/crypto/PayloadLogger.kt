/*
 * Both public entry points go through one dispatch method, which picks a handler from the sum of
 * two selector ints. logPayload passes 814013969 + -814013968 = 1, so it reaches logSendSize.
 * checkFileAndPath passes 1802193578 + -1802193578 = 0, so it reaches validateFile. Each handler
 * casts the array elements and returns null.
 */
package com.jallelor.sdk.core.crypto

import java.io.File

internal object PayloadLogger {

    @JvmStatic
    fun logPayload(payload: ByteArray) {
        dispatch(arrayOf<Any?>(payload), 814013969, -814013968, System.currentTimeMillis().toInt())
    }

    @JvmStatic
    fun checkFileAndPath(file: File, path: String) {
        dispatch(arrayOf<Any?>(file, path), 1802193578, -1802193578, System.currentTimeMillis().toInt())
    }

    // Selectors adding up to 1 pick logSendSize, anything else validateFile; noise plays no part.
    @JvmStatic
    fun dispatch(objectArray: Array<Any?>, first: Int, second: Int, noise: Int): Any? {
        return if (first + second != 1) {
            validateFile(objectArray)
        } else {
            logSendSize(objectArray)
        }
    }

    private fun validateFile(objectArray: Array<Any?>): Any? {
        // Expects a File at index 0 and a String at index 1; elements of other types throw
        // ClassCastException here.
        val file = objectArray[0] as File
        objectArray[1] as String
        file.absolutePath
        return null
    }

    private fun logSendSize(objectArray: Array<Any?>): Any? {
        val payload = objectArray[0] as ByteArray
        // The message is built but not written anywhere.
        "Sending... size = ${payload.size}"
        return null
    }
}
