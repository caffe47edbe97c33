/*
 * Holds a face's score and bounding RectF, both fixed at construction. Each getter sends a
 * constant key pair to dispatch, which picks readScore or readBounds. The readers and toString
 * also step two shared static counters. Each throws a NullPointerException when its sum has the
 * wrong parity.
 */
package com.jallelor.sdk.core.face.model;

import android.graphics.RectF;

public class FaceFeature {
    // Counters mixed on every access; certain parities end in a thrown exception.
    private static int scratchIndex = 1;
    private static int scratchValue;
    private final RectF bounds;
    private final double score;

    // Picks the accessor from the key arguments: readScore unless the mixed sum equals 1.
    public static Object dispatch(Object[] args, int key, int check, int seed) {
        int keyOnly = ~(~key | check);
        int notCheck = ~check;
        int checkOnly = ~(key | notCheck);
        // The mixed sum reduces to key + check, and seed cancels out. getScore passes -1767430515
        // + 1767430515 = 0 and so reaches readScore. getBounds passes 1878846531 - 1878846530 = 1
        // and so reaches readBounds.
        return key * -523 + check * 263 + (keyOnly | checkOnly | ~(notCheck | seed)) * 262 + checkOnly * -786
                + (checkOnly | (~(notCheck | ~seed) | keyOnly)) * 262 != 1
                ? readScore(args) : readBounds(args);
    }

    public FaceFeature(double score, RectF bounds) {
        this.score = score;
        this.bounds = bounds;
    }

    public final double getScore() {
        return ((Double) dispatch(new Object[]{this}, -1767430515, 1767430515, System.identityHashCode(this))).doubleValue();
    }

    private static Object readScore(Object[] args) {
        FaceFeature feature = (FaceFeature) args[0];
        int value = scratchValue;
        int mixed = value ^ 0x77;
        // Doubling (value | 0x77) and subtracting value ^ 0x77 leaves scratchValue + 119. With the
        // initial scratchValue 0 that is 119, which is odd, so the score is returned.
        int next = ((value & 0x77 | mixed) << 1) - mixed;
        scratchIndex = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return Double.valueOf(feature.score);
    }

    public final RectF getBounds() {
        return (RectF) dispatch(new Object[]{this}, 1878846531, -1878846530, System.identityHashCode(this));
    }

    private static Object readBounds(Object[] args) {
        FaceFeature feature = (FaceFeature) args[0];
        int value = scratchValue;
        int common = value & 0x55;
        int either = value ^ 0x55 | common;
        // next equals scratchValue + 85, so an even scratchValue gives an odd sum and the bounds
        // come back.
        int next = (common ^ either) + ((common & either) << 1);
        scratchIndex = next % 128;
        boolean odd = next % 2 != 0;
        RectF rectF = feature.bounds;
        if (!odd) {
            throw null;
        }
        value += 111;
        int previous = value - 1;
        // after is previous - 1, that is scratchValue + 109, which leaves scratchIndex odd when
        // scratchValue was even.
        int after = ~previous + ((previous & ~0) << 1);
        scratchIndex = after % 128;
        return rectF;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Face[");
        sb.append(this.score);
        sb.append("] ");
        sb.append(this.bounds);
        String text = sb.toString();
        int value = scratchIndex;
        // next is scratchIndex + 91. From the initial 1 this gives 92, which is even, so no throw.
        // Calls made one after another keep scratchIndex odd and scratchValue even, the parities
        // every method here needs.
        int next = ((value | 0x5b) << 1) - (value ^ 0x5b);
        scratchValue = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return text;
    }
}
