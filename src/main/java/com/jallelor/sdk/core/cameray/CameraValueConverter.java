/*
 * Turns camera values into doubles or floats, and shrinks or grows a Rect about its centre. Each
 * public wrapper packs its argument into an Object[] and calls dispatch with a fixed pair of keys
 * plus the current time. dispatch adds the two keys and picks one of five private routines; the
 * time value cancels out of that sum. Each routine then updates the two static counters before it
 * returns. The counters shape only which branch runs and never feed into a returned value.
 */
package com.jallelor.sdk.core.cameray;

import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import com.jallelor.sdk.core.analysis.ValueDispatcher;

public final class CameraValueConverter {
    /**
     * branchState and branchCounter are shared by every routine and rewritten on most paths,
     * always reduced modulo 128. Each routine tests the parity of its freshly computed value to
     * choose a branch. Nothing synchronizes these updates.
     */
    private static int branchState = 1;
    private static int branchCounter;

    // Selects the conversion routine from the three key arguments.
    public static Object dispatch(Object[] objArr, int i, int i2, int i3) {
        int i4 = ~i;
        int i5 = ~i2;
        // The expression reduces to i + i2 under 32-bit two's-complement arithmetic, and the i3
        // terms cancel. The two OR terms weighted -948 are disjoint and combine to ~i|i2, and
        // 948*((i|~i2) - (~i|i2)) equals 948*(i - i2). Adding -947*i + 949*i2 then leaves i + i2,
        // which wraps on overflow.
        int i6 = i * -947 + i2 * 949 + (~(i5 | i3) | i4) * -948 + ~(~i3 | (i4 | i5)) * -948 + (i | i5) * 948;
        // Key sums from the wrappers below: 1 goes to scaleRect, 2 to floatToDouble, 3 to
        // getFocalLength and 4 to intToDouble. 0, and any other sum, falls through to
        // stringToDouble.
        switch (i6) {
            case 1:
                return scaleRect(objArr);
            case 2:
                return floatToDouble(objArr);
            case 3:
                return getFocalLength(objArr);
            case 4:
                return intToDouble(objArr);
            default:
                return stringToDouble(objArr);
        }
    }

    /**
     * Expects a CameraCharacteristics at objArr[0] and returns a Float or null. branchCounter
     * becomes (branchState + 0x67) % 128, since ((a|b)<<1) - (a^b) equals a + b. Only an even
     * value reaches the lookup that returns a result.
     */
    private static Object getFocalLength(Object[] objArr) {
        CameraCharacteristics characteristics = (CameraCharacteristics) objArr[0];
        int i = branchState;
        int i1 = i ^ 0x67;
        int i2 = ((i & 0x67 | i1) << 1) - i1;
        branchCounter = i2 % 128;
        if ((i2 % 2 != 0 ? 1 : 0) == 1) {
            float[] focalLengths = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
            ((Object) null).hashCode();
            throw null;
        }
        float[] focalLengths = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
        // A device that lists no focal lengths gives null here, and this routine then returns
        // null. Otherwise the first listed length is returned, autoboxed to Float.
        if ((focalLengths == null ? 1 : 0) != 1) {
            Float f = focalLengths[0];
            int i3 = branchState;
            int i4 = ((i3 | 0xc) << 1) - (i3 ^ 0xc) - 0 - 1;
            branchCounter = i4 % 128;
            int i5 = i4 % 2;
            return f;
        }
        int i3 = branchCounter;
        int i4 = (i3 & 0x34) + (i3 | 0x34);
        int i5 = ((i4 | 0xffffffff) << 1) - ~i4;
        branchState = i5 % 128;
        int i6 = i5 % 2;
        return null;
    }

    /**
     * Expects a String at objArr[0]. It returns null for a null string or an unparsable one,
     * delegates strings with '/' to ValueDispatcher, and otherwise returns Double.valueOf's
     * result.
     */
    private static Object stringToDouble(Object[] objArr) {
        String str = (String) objArr[0];
        int i = branchState;
        int i1 = i & 0x69;
        int i2 = i1 + (i ^ 0x69 | i1);
        branchCounter = i2 % 128;
        int i3 = i2 % 2;
        if ((str == null ? 1 : 0) != 0) {
            int i4 = i & 0x65;
            int i5 = i ^ 0x65 | i4;
            int i6 = (i4 & i5) + (i4 | i5);
            branchCounter = i6 % 128;
            if ((i6 % 2 != 0 ? 35 : 28) == 35) {
                int i7 = 25 / 0;
            }
            int i7 = ((i | 0xb) << 1) - (i ^ 0xb);
            branchCounter = i7 % 128;
            int i8 = i7 % 2;
            return null;
        }
        // A string containing '/' never reaches Double.valueOf. It goes to
        // ValueDispatcher.dispatch with a new ValueDispatcher and the string, and the returned
        // object is cast to Double. A ClassCastException or NullPointerException from that call is
        // not caught here.
        if (str.contains("/")) {
            Object[] args = new Object[2];
            ValueDispatcher dispatcher = (ValueDispatcher) (args[0] = new ValueDispatcher());
            args[1] = str;
            Double d = ((Double) ValueDispatcher.dispatch(args, -106314722, 106314745,
                    System.identityHashCode(dispatcher))).doubleValue();
            int i4 = branchCounter;
            int i5 = i4 & 0x71;
            int i6 = (i4 | 0x71) & ~i5;
            int i7 = -(-(i5 << 1));
            int i8 = ((i6 | i7) << 1) - (i6 ^ i7);
            branchState = i8 % 128;
            if ((i8 % 2 == 0 ? 40 : 86) != 86) {
                ((Object) null).hashCode();
                throw null;
            }
            return d;
        }
        Double d;
        try {
            // Double.valueOf accepts forms such as " 2.8 " (trimmed to 2.8), "1e3" (1000.0) and
            // "NaN". "abc" throws NumberFormatException, which maps to null.
            d = Double.valueOf(str);
        } catch (NumberFormatException e) {
            return null;
        }
        int i4 = branchState;
        int i5 = ((i4 | 0x33) << 1) - (i4 ^ 0x33);
        branchCounter = i5 % 128;
        int i6 = i5 % 2;
        return d;
    }

    /**
     * Expects an Integer at objArr[0]. Null gives null; anything else gives the same value as a
     * Double.
     */
    private static Object intToDouble(Object[] objArr) {
        Integer num = (Integer) objArr[0];
        int i = branchCounter;
        int i1 = ((i | 0x1b) << 1) - (~i & 0x1b | i & ~0x1b);
        int i2 = i1 % 128;
        branchState = i2;
        int i3 = i1 % 2;
        if ((num == null ? 55 : 18) != 18) {
            int i4 = i2 & 0x3d;
            int i5 = (i2 ^ 0x3d | i4) << 1;
            int i6 = -(~i4 & (i2 | 0x3d));
            int i7 = (i5 ^ i6) + ((i5 & i6) << 1);
            branchCounter = i7 % 128;
            int i8 = i7 % 2;
            int i9 = i2 | 0x7d;
            int i10 = i9 << 1;
            int i11 = -(i9 & ~(i2 & 0x7d));
            int i12 = (i10 & i11) + (i11 | i10);
            branchCounter = i12 % 128;
            int i13 = i12 % 2;
            return null;
        }
        Double d;
        try {
            // Every int widens to double exactly, so 42 becomes 42.0 and Integer.MIN_VALUE keeps
            // its value.
            d = (double) num.intValue();
        } catch (NumberFormatException e) {
            return null;
        }
        int i4 = branchState;
        int i5 = (i4 & ~0x55 | ~i4 & 0x55) - ~-(-((i4 & 0x55) << 1)) - 1;
        branchCounter = i5 % 128;
        int i6 = i5 % 2;
        return d;
    }

    /**
     * Expects a Float at objArr[0]. Null gives null; anything else gives the float widened to a
     * Double.
     */
    private static Object floatToDouble(Object[] objArr) {
        Float f = (Float) objArr[0];
        int i = branchCounter;
        int i1 = i ^ 0x1b;
        int i2 = -(-((i & 0x1b) << 1));
        int i3 = (i1 ^ i2) + ((i2 & i1) << 1);
        int i4 = i3 % 128;
        branchState = i4;
        int i5 = i3 % 2;
        if ((f != null ? 1 : 0) != 0) {
            Double d;
            try {
                // Widening keeps the float's binary value instead of its decimal text, so 0.1f
                // becomes 0.10000000149011612. NaN and infinities carry over unchanged.
                d = (double) f.floatValue();
            } catch (NumberFormatException e) {
                return null;
            }
            int i6 = branchState;
            int i7 = i6 | 0xd;
            int i8 = i7 << 1;
            int i9 = -(~(i6 & 0xd) & i7);
            int i10 = (i8 & i9) + (i9 | i8);
            branchCounter = i10 % 128;
            int i11 = i10 % 2;
            return d;
        }
        int i6 = i4 ^ 0x45;
        int i7 = ((i4 & 0x45 | i6) << 1) - ~-i6 - 1;
        int i8 = i7 % 128;
        branchCounter = i8;
        int i9 = i7 % 2;
        int i10 = ((i8 | 3) << 1) - (i8 ^ 3);
        branchState = i10 % 128;
        int i11 = i10 % 2;
        return null;
    }

    /**
     * Expects a Rect at objArr[0] and a Double factor at objArr[1]. It builds a new Rect of size
     * width/d by height/d, centred on the original, and leaves the input untouched. A null rect or
     * factor throws NullPointerException.
     */
    private static Object scaleRect(Object[] objArr) {
        Rect rect = (Rect) objArr[0];
        Double d = (Double) objArr[1];
        int width = rect.width();
        // The quotient is truncated toward zero by the int cast. With d = 0.0 the quotient is
        // Infinity, and the cast yields Integer.MAX_VALUE. A factor below 1 enlarges the rect.
        int scaledWidth = (int) (width / d.doubleValue());
        int height = rect.height();
        int scaledHeight = (int) (height / d.doubleValue());
        int left = rect.left;
        int i2 = -scaledWidth;
        System.currentTimeMillis();
        int i3 = i2 * -700 - ~(width * 702);
        int i4 = ~i3 + ((i3 & ~0) << 1);
        int i5 = i2 & 0;
        int i6 = (~i2 & ~0 | i2 & 0) & ~0;
        int i7 = i6 & i5 | i5 ^ i6;
        int i8 = width & ~0;
        int i9 = (~i8 & ~0 | i8 & 0) & (width | 0xffffffff);
        int i10 = ~i7;
        int i11 = i9 & i7 | (~i9 & i7 | i9 & i10);
        int i12 = (~i11 & ~0 | i11 & 0) * 701;
        int i13 = -((i12 | 0xffffffff) & ~(i12 & ~0));
        int i14 = (i4 & i13) + (i13 | i4);
        int i15 = ~i14 + ((i14 & ~0) << 1);
        int i16 = ~width;
        int i17 = (width & i7 | (width & i10 | i7 & i16)) * -701;
        int i18 = (i15 ^ i17 | i15 & i17) << 1;
        int i19 = -(i17 & ~i15 | ~i17 & i15);
        // Through this line the chain equals (width - scaledWidth) / 2, the left margin. Checked
        // bit by bit: 700*sw + 702*w + 701*(x - w) with x = -sw leaves w - sw. Integer division
        // truncates, so a width of 101 scaled to 50 gives 25.
        int i20 = ((i18 ^ i19) + ((i19 & i18) << 1) + i16 * 701) / 2;
        int i21 = (int) System.currentTimeMillis();
        int i22 = i20 * 595;
        int i23 = -(-(left * -1187));
        int i24 = i22 ^ i23;
        int i25 = ((i22 & i23 | i24) << 1) - i24;
        int i26 = ~i20;
        int i27 = i20 & 0 | (i20 & 0 | i26 & ~0) & ~0;
        int i28 = ~left;
        int i29 = i27 & left | i27 ^ left;
        int i30 = ~i29 & ~0 | i29 & 0;
        int i31 = i21 & ~0;
        int i32 = ~i21;
        int i33 = i32 | i31;
        int i34 = ~(i31 & ~0) & (i31 | 0xffffffff) & i33;
        int i35 = i34 & left;
        int i36 = ~i35 & (i34 | left);
        int i37 = i35 & i36 | i36 ^ i35;
        int i38 = i37 & 0;
        int i39 = (i37 | 0xffffffff) & ~(i37 & ~0) & ~0;
        int i40 = i39 & i38 | i38 ^ i39;
        int i41 = -(-((i40 & i30 | i30 ^ i40) * -1188));
        int i42 = i25 & i41;
        int i43 = -(-(i41 ^ i25 | i42));
        int i44 = (i42 ^ i43) + ((i43 & i42) << 1);
        int i45 = i20 & ~0;
        int i46 = (i45 | i26) & ~i45;
        int i47 = i46 & left | i46 ^ left;
        int i48 = i47 & 0;
        int i49 = ~i47 & ~0;
        int i50 = i49 & i48 | i48 ^ i49;
        int i51 = left & 0;
        int i52 = i28 & ~0;
        int i53 = i51 ^ i52 | i51 & i52;
        int i54 = i53 & i21 | i53 ^ i21;
        int i55 = i54 & ~0;
        int i56 = (~i54 | i55) & ~i55;
        int i57 = i50 & i56;
        int i58 = (i50 | i56) & ~i57;
        int i59 = i58 & i57 | i58 ^ i57;
        int i60 = ~i31 & ~0 | i31 & 0;
        int i61 = i60 & i33;
        int i62 = i61 & i20;
        int i63 = (i61 | i20) & ~i62;
        int i64 = i63 & i62 | i63 ^ i62;
        int i65 = i64 & 0;
        int i66 = (i64 | 0xffffffff) & ~(i64 & ~0) & ~0;
        int i67 = i66 & i65 | i65 ^ i66;
        int i68 = -(-((i59 & i67 | (~i67 & i59 | ~i59 & i67)) * 594));
        int i69 = i44 & i68;
        int i70 = -(-(i68 ^ i44 | i69));
        int i71 = ((i69 | i70) << 1) - (i70 ^ i69);
        int i72 = left & 0;
        int i73 = (i51 | i52) & ~0;
        int i74 = i72 & i73 | i72 ^ i73;
        int i75 = i21 & 0;
        int i76 = (i21 & 0 | i32 & ~0) & ~0;
        int i77 = i75 & i76 | i75 ^ i76;
        int i78 = ~i77 & i74 | ~i74 & i77;
        int i79 = i74 & i77;
        int i80 = i79 & i78 | i78 ^ i79;
        int i81 = i80 & 0;
        int i82 = (i80 | 0xffffffff) & ~(i80 & ~0) & ~0;
        int i83 = i82 & i81 | i81 ^ i82;
        int i84 = left & ~0;
        int i85 = (i84 | 0xffffffff) & ~(i84 & ~0) & (left | 0xffffffff);
        int i86 = i85 & i20 | i85 ^ i20;
        int i87 = i86 & 0;
        int i88 = (~i86 & ~0 | i87) & ~0;
        int i89 = i88 & i87 | i87 ^ i88;
        int i90 = i83 & i89;
        int i91 = (i83 | i89) & ~i90;
        int i92 = i91 & i90 | i91 ^ i90;
        int i93 = (i21 | 0xffffffff) & i60;
        int i94 = i93 ^ i20;
        int i95 = i93 & i20;
        int i96 = i95 & i94 | i94 ^ i95;
        int i97 = (i96 | 0xffffffff) & ~(i96 & ~0);
        int i98 = ~i97 & i92 | ~i92 & i97;
        int i99 = i92 & i97;
        int i100 = (i99 & i98 | i98 ^ i99) * 594;
        int i101 = -(~i100 & ~0 | i100 & 0);
        int i102 = (i71 ^ i101) + ((i101 & i71) << 1);
        // Every System.currentTimeMillis term cancels across the eight bit combinations, so
        // newLeft is simply rect.left plus the margin from above.
        int newLeft = ~i102 + ((i102 & ~0) << 1);
        int top = rect.top;
        int i104 = -scaledHeight;
        int i105 = (int) System.currentTimeMillis();
        int i106 = i104 * 398;
        int i107 = -(-(height * -396));
        int i108 = (i106 & i107) + (i106 | i107);
        int i109 = i104 & ~0;
        int i110 = i109 & 0 | ~i109 & ~0;
        int i111 = ~i104;
        int i112 = (i109 | i111) & i110;
        int i113 = ~i105;
        int i114 = i112 ^ i113;
        int i115 = i112 & i113;
        int i116 = i115 & i114 | i114 ^ i115;
        int i117 = i116 & 0;
        int i118 = (i116 | 0xffffffff) & ~(i116 & ~0) & ~0;
        int i119 = i118 & i117 | i117 ^ i118;
        int i120 = i104 & 0;
        int i121 = (i111 & ~0 | i120) & ~0;
        int i122 = i120 & i121 | i120 ^ i121;
        int i123 = i122 & height;
        int i124 = (i122 | height) & ~i123;
        int i125 = ~height;
        int i126 = i124 & i123 | i124 ^ i123;
        int i127 = i126 & 0;
        int i128 = (~i126 & ~0 | i126 & 0) & ~0;
        int i129 = i128 & i127 | i127 ^ i128;
        int i130 = ~i129 & i119 | ~i119 & i129;
        int i131 = i119 & i129;
        int i132 = i131 & i130 | i130 ^ i131;
        int i133 = i105 & 0 | i113 & ~0;
        int i134 = i133 ^ height;
        int i135 = i133 & height;
        int i136 = i135 & i134 | i134 ^ i135;
        int i137 = (~i136 & ~0 | i136 & 0) & ~0 | i136 & 0;
        int i138 = i132 & i137;
        int i139 = ((i132 | i137) & ~i138 | i138) * -397;
        int i140 = i108 & i139;
        int i141 = i140 + (i139 ^ i108 | i140);
        int i142 = i104 & 0;
        int i143 = i142 & i121 | i142 ^ i121;
        int i144 = i143 & i125 | ~i143 & height;
        int i145 = i143 & height;
        int i146 = i145 & i144 | i144 ^ i145;
        int i147 = i146 & 0;
        int i148 = (i146 | 0xffffffff) & ~(i146 & ~0) & ~0;
        int i149 = -(-((i148 & i147 | i147 ^ i148) * -397));
        int i150 = (i141 & i149) + (i149 | i141);
        int i151 = (i104 | 0xffffffff) & i110;
        int i152 = i151 & height;
        int i153 = (i151 | height) & ~i152;
        int i154 = i153 & i152 | i153 ^ i152;
        int i155 = i154 & 0;
        int i156 = (~i154 & ~0 | i154 & 0) & ~0;
        int i157 = i156 & i155 | i155 ^ i156;
        int i158 = ~i157 & i105 | i157 & i113;
        int i159 = i105 & i157;
        int i160 = i159 & i158 | i158 ^ i159;
        int i161 = i125 & i111 | ~i125 & i104 | i125 & i104;
        int i162 = i161 & ~0;
        int i163 = (~i161 | i162) & ~i162;
        int i164 = (i160 & i163 | i160 ^ i163) * 397;
        // Mirrors the width chain: the time terms cancel, and i165 equals (height - scaledHeight)
        // / 2, truncated toward zero.
        int i165 = ((i150 & i164) - ~-(-(i164 | i150)) - 1) / 2;
        int i166 = (int) System.currentTimeMillis();
        int i167 = i165 * 217;
        int i168 = top * -215;
        int i169 = ((i167 ^ i168 | i167 & i168) << 1) - (~i168 & i167 | ~i167 & i168);
        int i170 = i165 ^ i166 | i165 & i166;
        int i171 = i170 & ~0;
        int i172 = -(-(((~i170 | i171) & (i171 & 0 | ~i171 & ~0)) * 216));
        int i173 = ~i172 & i169 | ~i169 & i172;
        int i174 = -(-((i172 & i169) << 1));
        int i175 = (i173 ^ i174) + ((i174 & i173) << 1);
        int i176 = top & 0;
        int i177 = ~(top & ~0) & (top | 0xffffffff) & ~0;
        int i178 = i176 & i177 | i176 ^ i177;
        int i179 = i165 & i178;
        int i180 = (i178 | i165) & ~i179;
        int i181 = i180 & i179 | i180 ^ i179;
        int i182 = i166 & 0;
        int i183 = i166 & ~0;
        int i184 = ~i183 & (i166 | 0xffffffff) & ~0;
        int i185 = i182 & i184 | i182 ^ i184;
        int i186 = i181 ^ i185;
        int i187 = i181 & i185;
        int i188 = (i187 & i186 | i186 ^ i187) * -216;
        int i189 = (i175 ^ i188) + ((i188 & i175) << 1);
        int i190 = ~(i183 & ~0) & (i183 | 0xffffffff) & (~i166 | i183);
        int i191 = i190 ^ i165;
        int i192 = i190 & i165;
        int i193 = i192 & i191 | i191 ^ i192;
        int i194 = ~i193 & ~0 | i193 & 0;
        int i195 = ~i194 & top | ~top & i194;
        int i196 = top & i194;
        int i197 = -(-((i196 & i195 | i195 ^ i196) * 216));
        int i198 = i189 & i197;
        int i199 = (i197 | i189) & ~i198;
        int i200 = i198 << 1;
        // The chain reduces to rect.top + i165, again independent of the clock value read just
        // above.
        int newTop = (i199 ^ i200) + ((i199 & i200) << 1);
        int i202;
        int i203;
        int i204;
        int i205;
        // The right edge reduces to newLeft + scaledWidth and the bottom to newTop + scaledHeight.
        // For Rect(0, 0, 100, 200) and d = 2.0, sizes 50 by 100 give Rect(25, 50, 75, 150).
        Rect scaled = new Rect(newLeft, newTop,
                (((i202 = ~scaledWidth & newLeft | ~newLeft & scaledWidth) | (i203 = (scaledWidth & newLeft) << 1)) << 1) - (i202 ^ i203),
                (i205 = newTop & (i204 = -i104)) + (i204 ^ newTop | i205));
        int i206 = branchState;
        int i207 = i206 & 0x3b;
        int i208 = -(-(i206 ^ 0x3b | i207));
        int i209 = ((i207 | i208) << 1) - (i208 ^ i207);
        branchCounter = i209 % 128;
        if ((i209 % 2 != 0 ? 0 : 1) != 1) {
            throw null;
        }
        return scaled;
    }

    /**
     * The keys sum to 1, which selects scaleRect. The time argument has no effect on that choice.
     */
    public static Rect scaleRect(Rect rect, Double d) {
        return (Rect) dispatch(new Object[]{rect, d}, 311219173, -311219172, (int) System.currentTimeMillis());
    }

    /**
     * The keys sum to 2, which selects floatToDouble.
     */
    public static Double floatToDouble(Float f) {
        return (Double) dispatch(new Object[]{f}, 2068382633, -2068382631, (int) System.currentTimeMillis());
    }

    /**
     * The keys sum to 4, which selects intToDouble.
     */
    public static Double intToDouble(Integer num) {
        return (Double) dispatch(new Object[]{num}, 1418881178, -1418881174, (int) System.currentTimeMillis());
    }

    /**
     * The keys sum to 0, which hits the default case and selects stringToDouble.
     */
    public static Double stringToDouble(String str) {
        return (Double) dispatch(new Object[]{str}, 942189378, -942189378, (int) System.currentTimeMillis());
    }

    /**
     * The keys sum to 3, which selects getFocalLength. The cast expects the Float or null that
     * routine returns.
     */
    public static Float getFocalLength(CameraCharacteristics cameraCharacteristics) {
        return (Float) dispatch(new Object[]{cameraCharacteristics}, -1516647691, 1516647694, (int) System.currentTimeMillis());
    }
}
