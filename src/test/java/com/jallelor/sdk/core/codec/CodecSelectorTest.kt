/*
 * Registers four video codecs in Robolectric's codec list and checks what the selector reports for
 * H.264 capture. The decoder and the VP8 encoder are left out, and firstCodec is the OMX AVC
 * encoder. selectedCodec names the c2 AVC encoder, and priority reads 19.
 */
package com.jallelor.sdk.core.codec

import android.media.MediaCodecInfo
import android.media.MediaFormat
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.MediaCodecInfoBuilder.CodecCapabilitiesBuilder
import org.robolectric.shadows.ShadowMediaCodecList

@RunWith(RobolectricTestRunner::class)
class CodecSelectorTest {

    /**
     * Each codec advertises 480x640 frames of the given MIME type, along with the listed colour
     * formats.
     */
    private fun addCodec(name: String, mime: String, encoder: Boolean, vararg colorFormats: Int) {
        val capabilities = CodecCapabilitiesBuilder.newBuilder()
            .setMediaFormat(MediaFormat.createVideoFormat(mime, 480, 640))
            .setIsEncoder(encoder)
            .setColorFormats(colorFormats)
            .build()
        ShadowMediaCodecList.addCodec(
            MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(encoder).setCapabilities(capabilities).build()
        )
    }

    @Test
    fun picksTheEncodersOfTheConfiguredFormatOmxFirst() {
        addCodec("c2.android.avc.encoder", "video/avc", true, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface, 21)
        addCodec("OMX.google.h264.decoder", "video/avc", false, 19)
        addCodec("c2.android.vp8.encoder", "video/x-vnd.on2.vp8", true, 21)
        addCodec("OMX.google.h264.encoder", "video/avc", true, 19)

        // firstCodec turns out to be the OMX encoder even though the c2 encoder was registered
        // earlier.
        val selector = CodecSelector(CaptureConfig(CaptureInfo.H264))

        assertEquals("OMX.google.h264.encoder", selector.firstCodec.name)
        assertEquals("c2.android.avc.encoder", selector.selectedCodec.name)
        assertEquals(19, selector.priority)
    }
}
