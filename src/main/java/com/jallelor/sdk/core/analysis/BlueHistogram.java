/*
 * Builds a 256-bin histogram of a bitmap's blue channel and answers cutoff queries on it. The
 * constructor reads every pixel once. lookupCutoff boxes its fraction and passes it through
 * dispatch to findBinIndex, which walks the bins adding up counts until the running total passes a
 * threshold. Static counters shared by all instances choose how that threshold is formed, so a
 * result can depend on earlier calls.
 */
package com.jallelor.sdk.core.analysis;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class BlueHistogram {
    /**
     * Index is the blue level from 0 to 255, and the value is the number of pixels at that level.
     */
    private final int[] bins;
    private final int pixelCount;

    public BlueHistogram(Bitmap bitmap) {
        int[] counts = new int[256];
        this.bins = counts;
        // Width times height; an empty bitmap gives zero pixels and all-zero bins.
        int count = bitmap.getWidth() * bitmap.getHeight();
        this.pixelCount = count;
        int[] pixels = new int[count];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int i = 0; i < count; i++) {
            int blue = Color.blue(pixels[i]);
            counts[blue]++;
        }
    }

    // Returns the first blue level at which the cumulative pixel count exceeds the given fraction of all pixels.
    public final int lookupCutoff(double percentage) {
        // Unboxes the Integer that findBinIndex returns.
        return ((Integer) dispatch(new Object[]{this, Double.valueOf(percentage)}, -1729380471, 1729380471, System.identityHashCode(this))).intValue();
    }

    public static Object dispatch(Object[] args, int token, int tokenComplement, int instanceHash) {
        return findBinIndex(args);
    }

    // Counters advanced on every call; their parity selects between the branches below.
    private static int sequence = 1;
    private static int lastValue;

    private static Object findBinIndex(Object[] args) {
        BlueHistogram blueHistogram = (BlueHistogram) args[0];
        double doubleValue = ((Number) args[1]).doubleValue();
        // On the first call sequence is 1, so step is 106, which is even, and the threshold is
        // pixelCount times the fraction: 1000 pixels at 0.25 gives 250.
        int step = sequence + 105;
        lastValue = step % 128;
        int index;
        int threshold;
        if (step % 2 != 0) {
            // With an odd step the fraction is subtracted from the pixel count, and the walk
            // starts at bin 1, so level 0 is never counted.
            threshold = (int) (blueHistogram.pixelCount - doubleValue);
            index = 1;
        } else {
            threshold = (int) (blueHistogram.pixelCount * doubleValue);
            index = 0;
        }
        int total = 0;
        while (true) {
            int[] bins = blueHistogram.bins;
            if (index >= bins.length) {
                int next = lastValue + 117;
                sequence = next % 128;
                if (next % 2 == 0) {
                    ((Object) null).hashCode();
                    throw null;
                }
                return Integer.valueOf(-1);
            }
            lastValue = (sequence + 13) % 128;
            total += bins[index];
            // The test is strictly greater: with bins 250 then 10 and a threshold of 250, the
            // result is index 1.
            if (total > threshold) {
                break;
            }
            index++;
            lastValue = (sequence + 53) % 128;
        }
        int last = lastValue;
        sequence = (last + 49) % 128;
        sequence = (last + 115) % 128;
        // The index is the blue level whose bin pushed the running total past the threshold.
        return Integer.valueOf(index);
    }
}
