/*
 * Hashes each incoming chunk into a per-instance list, keeps a running byte total, and on the
 * final chunk passes a combined digest to a method loaded by reflection. Every public method goes
 * through the companion's dispatch, where the sum of the constant pair picks the branch: 0 reads
 * the total, 1 hashes, 2 handles a chunk and 3 adds to the total. Chunks must arrive in order,
 * because their digests are appended and later combined in that order.
 */
package com.jallelor.sdk.core.dispatch

import android.media.AudioTrack
import android.view.View
import com.jallelor.sdk.core.crypto.ReflectiveInvoker
import com.jallelor.sdk.core.nativebridge.CaptureException
import com.jallelor.sdk.core.utils.ByteMixer
import com.jallelor.sdk.core.utils.Sha256Hasher
import java.lang.reflect.Method
import java.nio.charset.StandardCharsets

class ChunkCodec : PayloadCodec {

    companion object {

        // The operation is selected by a value derived from p, q and r.
        @JvmStatic
        fun dispatch(
            args: Array<Any?>,
            p: Int,
            q: Int,
            r: Int
        ): Any? {
            // The selector reduces to p + q, because the two bitwise terms always sum to ~p + q,
            // so r has no effect; for example 1912909780 + -1912909778 = 2.
            val notQ = q.inv()
            return when (p * -963 - 964 + q * 965 + (p.inv() or (notQ or r).inv()) * -964
                    + ((p or notQ).inv() or (r.inv() or notQ).inv()) * -964) {
                1 -> {
                    this.unwrapBytes(args)
                }

                2 -> {
                    this.invokeReflective(args)
                }

                3 -> {
                    val codec = args[0] as ChunkCodec
                    codec.totalBytes += (args[1] as Number).toLong()
                    null
                }

                else -> {
                    (args[0] as ChunkCodec).totalBytes
                }
            }
        }

        @JvmStatic
        private fun unwrapBytes(args: Array<Any?>): Any? {
            // Any exception from the hasher is rethrown wrapped in CaptureException.
            val data = args[0] as ByteArray?
            val digest: ByteArray = try {
                Sha256Hasher.hash(data)
            } catch (exception: Exception) {
                throw CaptureException(exception)
            }
            return digest
        }

        @JvmStatic
        private fun invokeReflective(args: Array<Any?>): Any? {
            val param0 = args[0] as ChunkCodec
            val chunk: ByteArray = args[1] as ByteArray
            val isLast: Boolean = args[2] as Boolean
            val oid: String = args[3] as String

            // Every chunk, the last one included, is hashed through selector 1 and appended, so
            // the list gains one digest per call.
            param0.chunks.add(processBytes(chunk)
            )

            // A chunk that is not the last is returned unchanged and never reaches the reflective
            // method.
            if (!isLast) {
                return chunk
            }

            // The UTF-8 oid bytes and all stored digests go through ByteMixer, and its output is
            // hashed through selector 1 to become the method's second argument.
            val appended: ByteArray? = dispatch(
                arrayOf(
                    ByteMixer.dispatch(
                        arrayOf(oid.toByteArray(StandardCharsets.UTF_8), param0.chunks),
                        -1301918678,
                        1301918678,
                        System.currentTimeMillis().toInt()
                    ) as ByteArray
                ),
                -520080436,
                520080437,
                System.currentTimeMillis().toInt()
            ) as ByteArray?

            val result: Any = try {
                // The resolved method is cached under a fixed key.
                var cached: Any? = ReflectiveInvoker.methodCache.get(-658362682)
                if (cached == null) {
                    val classIndex = View.MeasureSpec.getMode(0) + 34
                    // With a minimum volume of 0.0f the sign term is 0, giving 332.
                    val minVolume = AudioTrack.getMinVolume()
                    cached = (ReflectiveInvoker.loadClass(
                        classIndex,
                        (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 332,
                        View.combineMeasuredStates(0, 0).toChar()
                    ) as Class<*>).getMethod(
                        "new",
                        ByteArray::class.java,
                        ByteArray::class.java,
                        String::class.java
                    )
                    // Later calls reuse this Method. It is invoked with a null receiver, so it
                    // must be static.
                    ReflectiveInvoker.methodCache.put(-658362682, cached)
                }
                (cached as Method).invoke(
                    null,
                    chunk,
                    appended,
                    oid
                )
            } catch (targetException: Throwable) {
                // Rethrowing the cause unwraps the target's own exception from
                // InvocationTargetException; a throwable without a cause is rethrown unchanged.
                throw targetException.cause ?: targetException
            }
            return result
        }

        @JvmStatic
        private fun processBytes(data: ByteArray): ByteArray {
            return dispatch(
                arrayOf(data),
                -520080436,
                520080437,
                System.currentTimeMillis().toInt()
            ) as ByteArray
        }
    }

    /**
     * Digests in arrival order, read only when the last chunk is processed.
     */
    private val chunks: MutableList<ByteArray> = mutableListOf()
    private var totalBytes = 0L

    override fun total(): Long {
        return dispatch(
            arrayOf(this),
            -99354071,
            99354071,
            System.identityHashCode(this)
        )

                as Long
    }

    override fun addToTotal(amount: Long) {
        dispatch(
            arrayOf(this, amount),
            -544666108,
            544666111,
            System.identityHashCode(this)
        )
    }

    @Throws(CaptureException::class)
    override fun process(
        chunk: ByteArray,
        isLast: Boolean,
        oid: String
    ): ByteArray {
        return dispatch(
            arrayOf(this, chunk, isLast, oid),
            1912909780,
            -1912909778,
            System.identityHashCode(this)
        )
                as ByteArray
    }
}
