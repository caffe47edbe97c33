package com.jallelor.sdk.stubs

import com.jallelor.sdk.core.crypto.Flag

/**
 * Stand-in for the outside hook class that crypto.ReflectiveInvoker.loadClass hands back while
 * no hidden table is loaded (the real class is not here). Its stage report does nothing and its frame seal passes the chunk through.
 */
object StageHook {

    @JvmStatic
    fun `for`(flag: Flag) {
    }

    /** The last video frame's seal (dispatch.ChunkCodec): the chunk goes out unchanged. */
    @JvmStatic
    fun `new`(chunk: ByteArray, digest: ByteArray, oid: String): ByteArray = chunk
}
