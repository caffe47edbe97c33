/*
 * Groups private suspending operations in one file-private class; each returns an untyped nullable
 * value, and only runThis and runElse take a single untyped input.
 */
package com.jallelor.sdk.core.flow2

private class LocalEngineConfig {

    private suspend fun runLong(): Any? {
        TODO()
    }

    private suspend fun runThis(input: Any?): Any? {
        TODO()
    }

    private suspend fun runDo(): Any? {
        TODO()
    }

    private suspend fun runTry(): Any? {
        TODO()
    }

    private suspend fun runVoid(): Any? {
        TODO()
    }

    private suspend fun runElse(input: Any?): Any? {
        TODO()
    }

    private suspend fun runGoto(): Any? {
        TODO()
    }
}
