package com.jallelor.sdk.core.nativebridge

import okhttp3.Request

object HostExtractor {
    @JvmStatic
    fun extractHost(url: String): String {
        return this.parseHost(url)
    }

    // Keeps only the host: OkHttp's pinner refuses a pattern with a scheme, port or path. Request
    // reads ws:// and wss:// URLs as http:// and https://.
    private fun parseHost(url: String): String {
        return Request.Builder().url(url).build().url.host
    }
}
