/*
 * Pairs a FacePath with its QualityParams and exposes both, plus a readiness check, through one
 * static dispatch routine. Each public method wraps this in a one-element array and passes two int
 * keys whose sum picks the branch. The identity hash passed as the third key has no effect on that
 * choice.
 */
package com.jallelor.sdk.core.state;

import com.jallelor.sdk.core.analysis.QualityParams;

/**
 * Holds a face path and the QualityParams it came from. Both are set once in the constructor and never
 * reassigned.
 */
public final class SessionState {
    private final QualityParams codec;
    private final FacePath status;

    public SessionState(FacePath new_2, QualityParams cameraHost) {
        this.status = new_2;
        this.codec = cameraHost;
    }

    /**
     * The keys sum to 0, so dispatch takes its default branch and reports whether the status is
     * FacePath.READY.
     */
    public final boolean isReady() {
        return (Boolean) dispatch(new Object[]{this}, 698889433, -698889433, System.identityHashCode(this));
    }

    /**
     * These counters are shared by all instances; dispatch rewrites them on each call but never
     * reads them to choose its result.
     */
    private static int dispatchValue = 0;
    private static int dispatchIndex = 1;

    // The selector decides what is returned: 1 gives the codec, 2 the status, anything else whether the status is READY.
    public static Object dispatch(Object[] objArr, int i, int i2, int i3) {
        int i4 = ~i3;
        // Worked bit by bit, this expression reduces to i + i2, and every i3 term cancels; for
        // example, getCodec's keys give 1165939691 + (-1165939690) = 1.
        int selector = i * -949 + i2 * -949 + (~(~i2 | i4) | ~(~i | i3)) * 1900 + (~(i4 | i) | ~(i2 | i3)) * -950
                + (~(i | i3) | ~(i2 | i4)) * 950;
        Object result;
        if (selector != 1) {
            if (selector != 2) {
                // Every selector other than 1 or 2 lands here, including the 0 produced by
                // isReady's keys.
                SessionState sessionState = (SessionState) objArr[0];
                int i5 = dispatchValue;
                int i6 = i5 & ~7 | ~i5 & 7;
                int i7 = (i5 & 7) << 1;
                int i8 = (i6 ^ i7) + ((i7 & i6) << 1);
                dispatchIndex = i8 % 128;
                int i9 = i8 % 2;
                // Enum constants are compared by reference here, so a null status falls through to
                // false rather than throwing.
                if (sessionState.status == FacePath.READY) {
                    int i10 = dispatchValue;
                    int i11 = i10 & 0x27;
                    int i12 = i10 ^ 0x27 | i11;
                    int i13 = (i11 & i12) + (i11 | i12);
                    dispatchIndex = i13 % 128;
                    int i14 = i13 % 2;
                    int i15 = ((i10 ^ 9 | i10 & 9) << 1) - ~-(~i10 & 9 | i10 & ~9) - 1;
                    dispatchIndex = i15 % 128;
                    int i16 = i15 % 2;
                    result = true;
                } else {
                    int i10 = dispatchValue;
                    int i11 = i10 & 0x4d;
                    int i12 = i10 ^ 0x4d | i11;
                    int i13 = ((i11 | i12) << 1) - (i12 ^ i11);
                    dispatchIndex = i13 % 128;
                    int i14 = i13 % 2;
                    result = false;
                }
            } else {
                SessionState sessionState = (SessionState) objArr[0];
                int i5 = dispatchValue;
                int i6 = i5 ^ 0x59;
                int i7 = ((i5 & 0x59 | i6) << 1) - i6;
                int i8 = dispatchIndex = i7 % 128;
                int i9 = i7 % 2;
                // Returns the stored FacePath unchanged; the counter updates around it do not
                // alter the result.
                result = sessionState.status;
                int i10 = i8 + 42 - 1;
                dispatchValue = i10 % 128;
                int i11 = i10 % 2;
            }
        } else {
            SessionState sessionState = (SessionState) objArr[0];
            int i5 = dispatchValue;
            int i6 = i5 & 0x77;
            int i7 = (i5 ^ 0x77 | i6) << 1;
            int i8 = -((i5 | 0x77) & ~i6);
            int i9 = (i7 & i8) + (i8 | i7);
            int i10 = i9 % 128;
            dispatchIndex = i10;
            int i11 = i9 % 2;
            // Returns the QualityParams given to the constructor, which may be null if null was
            // passed.
            result = sessionState.codec;
            int i12 = (i10 | 0x7d) << 1;
            int i13 = -(~i10 & 0x7d | i10 & ~0x7d);
            int i14 = (i12 ^ i13) + ((i13 & i12) << 1);
            dispatchValue = i14 % 128;
            int i15 = i14 % 2;
        }
        return result;
    }

    public final QualityParams getCodec() {
        // The keys sum to 1, which selects the codec branch.
        return (QualityParams) dispatch(new Object[]{this}, 1165939691, -1165939690, System.identityHashCode(this));
    }

    public final FacePath getStatus() {
        // 1906246224 + (-1906246222) = 2, which selects the status branch.
        return (FacePath) dispatch(new Object[]{this}, 1906246224, -1906246222, System.identityHashCode(this));
    }
}
