/*
 * Builds two int tables once, at class initialization, indexed by enum ordinal, mapping each
 * listed constant to a case number from 1 upward. If a constant is absent at run time, the
 * NoSuchFieldError is caught and its slot stays 0. That catch also skips the counter update in the
 * same block. Each block that completes advances one of two static counters by a fixed offset,
 * modulo 128.
 */
package com.jallelor.sdk.core.textfilter;

import com.jallelor.sdk.core.filter.FilterSettings;

// Ordinal lookup tables for switches over FilterSettings.Style and EffectChain.Effect.
final class EnumSwitchMap {
    static final int[] $SwitchMap$com$jallelor$sdk$core$filter$FilterSettings$Style;
    private static int scratchValue;
    private static int scratchIndex;
    static final int[] $SwitchMap$com$jallelor$sdk$core$textfilter$EffectChain$Effect;

    static {
        scratchIndex = 1;
        // Sized from values().length so every Style ordinal has a slot, including constants not
        // listed below, which stay 0.
        $SwitchMap$com$jallelor$sdk$core$filter$FilterSettings$Style = new int[FilterSettings.Style.values().length];
        try {
            $SwitchMap$com$jallelor$sdk$core$filter$FilterSettings$Style[FilterSettings.Style.SHADED.ordinal()] = 1;
            int value = scratchIndex;
            // The and/or pair sums to value + 0x1d, so next is scratchIndex + 29. From the
            // starting 1 this sets scratchValue to 30.
            int next = (value & 0x1d) - ~(value | 0x1d) - 1;
            scratchValue = next % 128;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$jallelor$sdk$core$filter$FilterSettings$Style[FilterSettings.Style.VIBRANT.ordinal()] = 2;
            int value = scratchValue;
            // differ and carry are the sum and carry parts of value + 0x31, so next is
            // scratchValue + 49, which is 79 when every earlier block ran.
            int differ = value & ~0x31 | ~value & 0x31;
            int carry = (value & 0x31) << 1;
            int next = (differ & carry) + (carry | differ);
            scratchIndex = next % 128;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$jallelor$sdk$core$filter$FilterSettings$Style[FilterSettings.Style.CLASSIC.ordinal()] = 3;
            int value = scratchValue;
            // This reads scratchValue, not the scratchIndex just written. 30 + 115 = 145 becomes
            // 17 after % 128.
            int next = (value ^ 0x73) + ((value & 0x73) << 1);
            scratchIndex = next % 128;
        } catch (NoSuchFieldError ignored) {
        }
        // Effect gets its own table, and its counter steps continue from whatever values the Style
        // blocks left.
        $SwitchMap$com$jallelor$sdk$core$textfilter$EffectChain$Effect = new int[EffectChain.Effect.values().length];
        try {
            $SwitchMap$com$jallelor$sdk$core$textfilter$EffectChain$Effect[EffectChain.Effect.FLASHING_LITE.ordinal()] = 1;
            int value = scratchValue;
            int common = value & 0x15;
            int either = value ^ 0x15 | common;
            // Twice (common | either) minus (either ^ common) equals value + 21.
            int next = ((common | either) << 1) - (either ^ common);
            scratchIndex = next % 128;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$jallelor$sdk$core$textfilter$EffectChain$Effect[EffectChain.Effect.COMPOSED_LITE.ordinal()] = 2;
            int value = scratchValue;
            int common = value & 0x63;
            int doubled = (value ^ 0x63 | common) << 1;
            // negated is -(value ^ 0x63), so doubled + negated is value + 99. From 30 that is 129,
            // which reduces to 1.
            int negated = -((value | 0x63) & ~common);
            int next = (doubled ^ negated) + ((negated & doubled) << 1);
            scratchIndex = next % 128;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$jallelor$sdk$core$textfilter$EffectChain$Effect[EffectChain.Effect.SOBEL_LITE.ordinal()] = 3;
            int value = scratchValue;
            int next = (value & 0x47) + (value | 0x47);
            scratchIndex = next % 128;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$jallelor$sdk$core$textfilter$EffectChain$Effect[EffectChain.Effect.COLOR_ADJUSTMENT_LITE.ordinal()] = 4;
            // From here most blocks read scratchIndex and write scratchValue. When all assignments
            // succeed, scratchIndex is 101 at this point, giving (101 + 67) % 128 = 40.
            int value = scratchIndex;
            int common = value & 0x43;
            int next = ((value ^ 0x43 | common) << 1) - ((value | 0x43) & ~common);
            scratchValue = next % 128;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$jallelor$sdk$core$textfilter$EffectChain$Effect[EffectChain.Effect.CROP.ordinal()] = 5;
            int value = scratchIndex;
            int common = value & 0x2d;
            // The same form with 0x2d gives 101 + 45 = 146, which becomes 18.
            int next = ((value ^ 0x2d | common) << 1) - ((value | 0x2d) & ~common);
            scratchValue = next % 128;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$jallelor$sdk$core$textfilter$EffectChain$Effect[EffectChain.Effect.BLUR_WITH_HOVAL.ordinal()] = 6;
            int value = scratchIndex;
            int sum = (value ^ 0x26) + ((value & 0x26) << 1);
            // OR with 0xffffffff yields -1, so next is sum - 1, that is value + 37. So 101 + 37 =
            // 138, which reduces to 10.
            int next = ((sum | 0xffffffff) << 1) - ~sum;
            scratchValue = next % 128;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$jallelor$sdk$core$textfilter$EffectChain$Effect[EffectChain.Effect.VIGNETTE.ordinal()] = 7;
            int value = scratchValue;
            int common = value & 0x15;
            // common plus (value | 0x15) is value + 21, so 10 becomes 31 in scratchIndex.
            int next = common + (value ^ 0x15 | common);
            scratchIndex = next % 128;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$jallelor$sdk$core$textfilter$EffectChain$Effect[EffectChain.Effect.ROUND_CORNERS_MASK.ordinal()] = 8;
            // If every block ran, scratchIndex is 31 here, and 31 + 121 = 152 leaves scratchValue
            // at 24.
            int next = scratchIndex + 121;
            scratchValue = next % 128;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
