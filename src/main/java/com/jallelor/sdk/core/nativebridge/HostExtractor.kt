package com.jallelor.sdk.core.nativebridge

object HostExtractor {
    @JvmStatic
    fun extractHost(url: String): String {
        return this.parseHost(url)
    }

    // Drops the https:// or wss:// scheme and everything from the first slash on.
    private fun parseHost(url: String): String {
        return url.replace("https://", "")
            .replace("wss://", "")
            .split("/")[0]
    }
}
