/*
 * Picks an auto-exposure target fps range for a camera. getFpsRange passes the
 * CameraCharacteristics to dispatchRangeOp, whose op value, computed from selector, mask and seed,
 * chooses a branch. The characteristics branch derives a target rate from the first range's lower
 * bound through a second dispatch, then dispatches again with the ranges and target to pick a
 * range. Nothing is stored between calls.
 */
package com.jallelor.sdk.core.cameray;

import android.hardware.camera2.CameraCharacteristics;
import android.util.Range;

public final class CameraFpsRangeSelector {

    /**
     * Each branch casts args to its own shape, so a selector pair used with other arguments fails
     * with a ClassCastException.
     */
    public static Object dispatchRangeOp(Object[] args, int selector, int selectorMask, int seed) {
        Object result;
        int notSelector = ~selector;
        int notMask = ~selectorMask;
        int neitherSet = ~(selector | selectorMask);
        // Decodes which operation the selector pair asks for
        int op = selector * -721 + selectorMask * -721
                + (~seed | ~(notSelector | notMask) | neitherSet) * 1444
                + (~(seed | selectorMask) | (~(selector | seed) | neitherSet)) * -1444
                + (~(selector | notMask) | ~(selectorMask | notSelector)) * 722;
        if (op == 1) {
            result = selectMatchingRange(args);
        } else if (op == 2) {
            // If the key yields null or an empty array, reading ranges[0] next throws.
            Range[] ranges = ((CameraCharacteristics) args[0]).get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
            int lowest = ((Integer) ranges[0].getLower()).intValue();
            // Example: ranges [15,15], [7,30], [30,30] give lowest 15 and target 30, and then
            // [7,30] as the first range whose upper bound equals 30.
            int target = ((Integer) dispatchRangeOp(new Object[]{lowest, 30}, 1299445370, -1299445370, lowest)).intValue();
            result = (Range) dispatchRangeOp(new Object[]{ranges, target}, 369611841, -369611840, target);
        } else {
            result = resolveFallbackRate(args);
        }
        return result;
    }

    private static Object resolveFallbackRate(Object[] args) {
        int value = ((Number) args[0]).intValue();
        ((Number) args[1]).intValue();
        // Values above 1000 are treated as frame rates scaled by 1000
        if (value <= 1000) {
            return 30;
        }
        return 30000;
    }

    private static Object selectMatchingRange(Object[] args) {
        Range[] ranges = (Range[]) args[0];
        int target = ((Number) args[1]).intValue();
        // Stays null, and null is returned, when the array is empty.
        Range best = null;

        // Example, target 30 with upper bounds 24, 60, 25: 24 becomes best, 60 is skipped, and 25
        // replaces 24 since it is 5 away instead of 6.
        for (int i = 0; i < ranges.length; i++) {
            Range candidate = ranges[i];
            int candidateUpper = ((Integer) candidate.getUpper()).intValue();
            // An exact match on the upper bound ends the search at once.
            if (candidateUpper == target) {
                return candidate;
            }
            if (best == null) {
                best = candidate;
            } else {
                int bestUpper = ((Integer) best.getUpper()).intValue();
                // Prefer a range whose upper bound lies below the target over one above it, otherwise the closest
                if (candidateUpper > target && bestUpper < target) {
                    continue;
                }
                if (candidateUpper < target && bestUpper > target) {
                    best = candidate;
                } else if (Math.abs(target - candidateUpper) < Math.abs(target - bestUpper)) {
                    best = candidate;
                }
            }
        }
        return best;
    }

    private static int computeRangeValue(int upper, int target) {
        // Uses the same selector pair as the target-rate step in dispatchRangeOp.
        return ((Integer) dispatchRangeOp(new Object[]{upper, target}, 1299445370, -1299445370, upper)).intValue();
    }

    private static Range<Integer> pickRange(Range<Integer>[] ranges, int target) {
        // Uses the same selector pair as the range-picking step in dispatchRangeOp.
        return (Range) dispatchRangeOp(new Object[]{ranges, target}, 369611841, -369611840, target);
    }

    static Range<Integer> getFpsRange(CameraCharacteristics characteristics) {
        long nowMs = System.currentTimeMillis();
        // The seed is the current time truncated to int.
        return (Range) dispatchRangeOp(new Object[]{characteristics}, -875629659, 875629661, (int) nowMs);
    }
}
