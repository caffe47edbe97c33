/*
 * Finds media encoders on the device for a capture request's MIME type and picks which ones to
 * use. The constructor gets a CaptureInfo from the request and a codec list through dispatch. It
 * keeps the list's first and second entries and derives priority from the first. The four private
 * operations (listing matching encoders, ordering OMX names first, testing encoder type support
 * and finding a YUV420 color format) are each reached only through dispatch, which chooses among
 * them by an integer selector computed from its key arguments.
 */
package com.jallelor.sdk.core.codec;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import java.util.ArrayList;
import java.util.Collections;

public final class CodecSelector {
    public final CaptureConfig request;
    /**
     * Encoder list fetched in the constructor; its first two entries feed firstCodec and
     * selectedCodec.
     */
    private ArrayList<MediaCodecInfo> matchingCodecs;

    /**
     * Second entry of the list, or the first when only one encoder matched.
     */
    public final MediaCodecInfo selectedCodec;

    public final MediaCodecInfo firstCodec;

    public final int priority;

    /**
     * Picks the operation from the first two keys; the third argument does not affect the choice.
     */
    public static Object dispatch(Object[] args, int key, int check, int noise) {
        int keyOnly = ~(~key | check);
        int notCheck = ~check;
        int selector = key * 450 + check * -448 + (~(notCheck | key | noise) | keyOnly) * 449 + keyOnly * -1347
                + (~(key | (notCheck | ~noise)) | keyOnly) * 449;
        // Selector 1 runs compareCodecs, 2 collectCodecs, 3 supportsType, and any other value
        // getColorFormat; each operation reads its inputs from args by position.
        return selector != 1 ? selector != 2 ? selector != 3 ? getColorFormat(args) : supportsType(args)
                : collectCodecs(args) : compareCodecs(args);
    }

    public CodecSelector(final CaptureConfig request) {
        this.request = request;
        matchingCodecs = queryCodecs((CaptureInfo) CaptureConfig.dispatch(new Object[]{request}, 879820849,
                -879820848, System.identityHashCode(request)));
        firstCodec = matchingCodecs.get(0);
        // With three codecs, Math.min(1, 2) picks index 1; with one, Math.min(1, 0) picks index 0.
        // An empty list never gets here, because get(0) above throws IndexOutOfBoundsException.
        selectedCodec = matchingCodecs.get(Math.min(1, matchingCodecs.size() - 1));
        priority = computePriority(firstCodec, (CaptureInfo) CaptureConfig.dispatch(new Object[]{request}, 879820849,
                -879820848, System.identityHashCode(request)));
    }

    private static ArrayList<MediaCodecInfo> collectCodecs(Object[] args) {
        CaptureInfo captureInfo = (CaptureInfo) args[0];
        ArrayList<MediaCodecInfo> codecs = new ArrayList<>();
        // The CaptureInfo's ordinal is passed as the MediaCodecList kind argument.
        MediaCodecInfo[] codecInfos = new MediaCodecList(captureInfo.ordinal()).getCodecInfos();
        for (int i = 0; i < codecInfos.length; i++) {
            // A codec is kept only when the boolean that dispatch returns is true.
            if (((Boolean) dispatch(new Object[]{codecInfos[i], captureInfo}, 1319898417, -1319898414,
                    (int) System.currentTimeMillis())).booleanValue()) {
                codecs.add(codecInfos[i]);
            }
        }
        // Collections.sort is stable, so codecs the comparator reports as equal keep the platform
        // list's order.
        Collections.sort(codecs, (codec1, codec2) -> ((Integer) dispatch(new Object[]{codec1, codec2}, 275610757,
                -275610756, (int) System.currentTimeMillis())).intValue());
        return codecs;
    }

    // OMX codecs sort before all others.
    private static Object compareCodecs(Object[] args) {
        MediaCodecInfo first = (MediaCodecInfo) args[0];
        MediaCodecInfo second = (MediaCodecInfo) args[1];
        // Lowercasing lets uppercase prefixes match "omx" too.
        boolean startsWith = first.getName().toLowerCase().startsWith("omx");
        boolean startsWith2 = second.getName().toLowerCase().startsWith("omx");
        if (startsWith && !startsWith2) {
            return -1;
        }
        if (startsWith2 && !startsWith) {
            return 1;
        }
        return 0;
    }

    private static Object supportsType(Object[] args) {
        MediaCodecInfo codecInfo = (MediaCodecInfo) args[0];
        CaptureInfo captureInfo = (CaptureInfo) args[1];
        // Decoders are rejected before any type is checked.
        if (!codecInfo.isEncoder()) {
            return false;
        }
        String[] supportedTypes = codecInfo.getSupportedTypes();
        for (int i = 0; i < supportedTypes.length; i++) {
            // Exact, case-sensitive match against the capture MIME type.
            if (supportedTypes[i].equals(captureInfo.mimeType)) {
                return true;
            }
        }
        return false;
    }

    // Returns the first YUV420 planar (19), semi-planar (21) or TI packed semi-planar (0x7F000100) format, else -1.
    private static Object getColorFormat(Object[] args) {
        MediaCodecInfo codecInfo = (MediaCodecInfo) args[0];
        CaptureInfo captureInfo = (CaptureInfo) args[1];
        // getCapabilitiesForType throws IllegalArgumentException when the codec does not support
        // the type, so this relies on the codec having passed the type check.
        MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(captureInfo.mimeType);
        // The codec's own listing order decides which accepted format wins.
        for (int i = 0; i < capabilities.colorFormats.length; i++) {
            int colorFormat = capabilities.colorFormats[i];
            if (colorFormat == 19 || colorFormat == 21 || colorFormat == 2130706688) {
                return colorFormat;
            }
        }
        return -1;
    }

    /**
     * Unboxes the Integer that dispatch returns for this codec and capture info.
     */
    private static int computePriority(MediaCodecInfo codecInfo, CaptureInfo captureInfo) {
        return ((Integer) dispatch(new Object[]{codecInfo, captureInfo}, 1265188646, -1265188646,
                (int) System.currentTimeMillis())).intValue();
    }

    /**
     * Same dispatch keys that collectCodecs uses to filter codecs.
     */
    private static boolean isSupported(MediaCodecInfo codecInfo, CaptureInfo captureInfo) {
        return (Boolean) dispatch(new Object[]{codecInfo, captureInfo}, 1319898417, -1319898414,
                (int) System.currentTimeMillis());
    }

    /**
     * Raw cast of the dispatch result to the codec list type.
     */
    private static ArrayList<MediaCodecInfo> queryCodecs(CaptureInfo captureInfo) {
        return (ArrayList) dispatch(new Object[]{captureInfo}, 249957638, -249957636, (int) System.currentTimeMillis());
    }
}
