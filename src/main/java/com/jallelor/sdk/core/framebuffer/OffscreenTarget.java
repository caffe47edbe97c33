/*
 * Wraps an OpenGL ES 2.0 offscreen render target: an RGBA colour texture and a 16-bit depth
 * renderbuffer of the same size, attached to a framebuffer object each time the target is bound.
 * The constructor allocates the texture storage and the framebuffer and renderbuffer names, then
 * leaves framebuffer 0 bound. Texture lookup, size reads, bind and unbind all go through the
 * static dispatch, which picks the operation from the sum of two keys. Two static counters, shared
 * by every instance, advance on each routed call and are checked by parity on some paths. GL calls
 * here must run on a thread with a current GL context.
 */
package com.jallelor.sdk.core.framebuffer;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class OffscreenTarget {

    /**
     * Each update is a non-negative sum taken modulo 128, so both counters stay in 0..127.
     * Starting from 1 and 0, every path leaves phaseA odd and phaseB even, which keeps the
     * throwing branches in setViewport, readHeight and readWidth from running. The counters are
     * static and updated without synchronization.
     */
    private static int phaseA = 1;
    private static int phaseB;

    private int framebufferId;
    private int height;
    private int renderbufferId;
    private int textureId;
    private int textureUnit;
    private int width;

    /**
     * textureUnit is passed straight to glActiveTexture, so it must be a GL_TEXTUREn enum value
     * rather than a zero-based index.
     */
    public OffscreenTarget(int width, int height, int textureUnit) {
        this.framebufferId = 0;
        this.renderbufferId = 0;
        this.textureId = 0;
        this.width = width;
        this.height = height;
        this.textureUnit = textureUnit;
        int[] ids = new int[1];
        GLES20.glActiveTexture(textureUnit);
        this.textureId = ((Integer) GlUtils.dispatch(new Object[0], 737190389, -737190385, (int) System.currentTimeMillis())).intValue();
        // Allocates width*height*4 bytes, one unsigned-byte RGBA pixel each; for example 256x128
        // gives 131072 bytes. A new direct buffer is zeroed, so the texture starts as transparent
        // black. The call targets whatever texture is bound to GL_TEXTURE_2D on the active unit,
        // and the int product overflows for very large sizes.
        GLES20.glTexImage2D(3553, 0, 6408, width, height, 0, 6408, 5121, ByteBuffer.allocateDirect((width * height) << 2).order(ByteOrder.nativeOrder()).asIntBuffer());
        // Linear min and mag filtering with no mipmaps keeps the texture complete with level 0
        // alone.
        GLES20.glTexParameterf(3553, 10241, 9729.0f);
        GLES20.glTexParameterf(3553, 10240, 9729.0f);
        // Clamp-to-edge on S and T is required by ES 2.0 for non-power-of-two textures, so
        // arbitrary sizes stay usable.
        GLES20.glTexParameteri(3553, 10242, 33071);
        GLES20.glTexParameteri(3553, 10243, 33071);
        // The same ids slot is reused, so the framebuffer name is saved before the renderbuffer
        // generation overwrites it.
        GLES20.glGenFramebuffers(1, ids, 0);
        GLES20.glBindFramebuffer(36160, ids[0]);
        this.framebufferId = ids[0];
        GLES20.glGenRenderbuffers(1, ids, 0);
        GLES20.glBindRenderbuffer(36161, ids[0]);
        this.renderbufferId = ids[0];
        // Depth storage is sized like the colour texture because ES 2.0 needs matching attachment
        // sizes for a complete framebuffer.
        GLES20.glRenderbufferStorage(36161, 33189, width, height);
        // The keys sum to 4, which selects unbind and restores framebuffer 0. Attachments are made
        // later by bindTarget, not here.
        dispatch(new Object[0], -984390949, 984390953, (int) System.currentTimeMillis());
    }

    /**
     * Reached through dispatch with key sum 2; returns the boxed height. phaseB becomes phaseA+33
     * and then phaseA+71 modulo 128, and the NullPointerException branch needs that value to be
     * odd, which happens only if phaseA is even.
     */
    private static Object readHeight(Object[] args) {
        OffscreenTarget offscreenTarget = (OffscreenTarget) args[0];
        int counter = phaseA;
        int low = counter & 0x21;
        int high = -(-(counter | 0x21));
        int next = (low ^ high) + ((low & high) << 1);
        phaseB = next % 128;
        int parity = next % 2;
        int result = offscreenTarget.height;
        int masked = counter & 0x47;
        // Simplifies to counter + 71, since (c & 0x47) + (c | 0x47) equals c + 0x47.
        int last = masked - ~-(-(counter ^ 0x47 | masked)) - 1;
        phaseB = last % 128;
        if ((last % 2 != 0 ? 1 : 0) == 1) {
            ((Object) null).hashCode();
            throw null;
        }
        return Integer.valueOf(result);
    }

    /**
     * Reached through dispatch with key sum 3; returns the boxed width. The division by zero
     * raises ArithmeticException only when phaseA+83 is odd, which means phaseA is even.
     */
    private static Object readWidth(Object[] args) {
        OffscreenTarget offscreenTarget = (OffscreenTarget) args[0];
        int counter = phaseA + 85 - 1;
        int next = ((counter | 0xffffffff) << 1) - ~counter;
        phaseB = next % 128;
        int flag = next % 2 != 0 ? 22 : 32;
        int result = offscreenTarget.width;
        if (flag != 32) {
            int trap = 12 / 0;
        }
        return Integer.valueOf(result);
    }

    /**
     * Runs the unbind operation (key sum 4), returning drawing to framebuffer 0 after an offscreen
     * pass.
     */
    public static void prepare() {
        dispatch(new Object[0], -984390949, 984390953, (int) System.currentTimeMillis());
    }

    // The operation is chosen by keyA + keyB: 1 texture, 2 height, 3 width, 4 unbind, otherwise bind.
    public static Object dispatch(Object[] args, int keyA, int keyB, int salt) {
        // The selector reduces to keyA + keyB for every salt, because the remaining terms cancel
        // bit by bit. For example, bindTarget's 71856829 + -71856829 gives 0, which selects bind,
        // while getTextureId's keys sum to 1.
        int notKeyA = ~keyA;
        int saltAndKeyA = ~(~salt | notKeyA);
        int selector = keyA * -337 + keyB * 339 + (~(~keyB | keyA) | saltAndKeyA | ~(keyA | salt)) * -338
                + ~(notKeyA | keyB) * 338 + (~(keyA | keyB | salt) | saltAndKeyA) * 338;
        Object result;
        if (selector != 1) {
            if (selector != 2) {
                if (selector != 3) {
                    result = null;
                    if (selector != 4) {
                        OffscreenTarget target = (OffscreenTarget) args[0];
                        int counter = phaseB;
                        int next = (counter ^ 0x76) + ((counter & 0x76) << 1) - 1;
                        phaseA = next % 128;
                        // next equals phaseB + 117, so while phaseB is even it is odd and the
                        // second branch runs.
                        if ((next % 2 == 0 ? 66 : 43) != 43) {
                            target.setViewport();
                            GLES20.glBindFramebuffer(36160, target.framebufferId);
                            GLES20.glFramebufferTexture2D(36160, 36064, 12635, target.textureId, 1);
                        } else {
                            // The viewport is set before binding so draws cover the whole texture.
                            target.setViewport();
                            GLES20.glBindFramebuffer(36160, target.framebufferId);
                            // Attaches level 0 of the colour texture as COLOR_ATTACHMENT0 on every
                            // bind rather than once at construction.
                            GLES20.glFramebufferTexture2D(36160, 36064, 3553, target.textureId, 0);
                        }
                        // The depth renderbuffer becomes the depth attachment, so depth testing
                        // works while rendering offscreen.
                        GLES20.glFramebufferRenderbuffer(36160, 36096, 36161, target.renderbufferId);
                        int after = phaseA;
                        int masked = after & 0x1b;
                        // Reduces to after + 27. After setViewport this is phaseB + 52, which
                        // keeps phaseB even.
                        int last = masked + (after ^ 0x1b | masked);
                        phaseB = last % 128;
                        int parity = last % 2;
                    } else {
                        int i6 = (int) System.currentTimeMillis();
                        int i7 = 0x410c505b & i6;
                        int i8 = ~i7 & (0x410c505b | i6);
                        int i9 = ~(i7 & i8 | i8 ^ i7);
                        int i10 = ~i9 & 0xb6318800 | 0x49ce77ff & i9;
                        int i11 = i9 & 0xb6318800;
                        int i12 = (i11 & i10 | i10 ^ i11) * -280;
                        int i13 = (0x1da0292a ^ i12 | 0x1da0292a & i12) << 1;
                        int i14 = -(i12 & 0xe25fd6d5 | 0x1da0292a & ~i12);
                        int i15 = (i13 & i14) + (i14 | i13);
                        int i16 = 0x410c505b & ~i6 | i6 & 0xbef3afa4;
                        int i17 = 0x410c505b & i6;
                        int i18 = i16 & i17 | i16 ^ i17;
                        int i19 = i18 & ~0;
                        int i20 = (i18 | 0xffffffff) & (~i19 & ~0 | i19 & 0);
                        int i21 = 0xb639d841 ^ i6 | 0xb639d841 & i6;
                        int i22 = i21 & ~0;
                        int i23 = (i21 | 0xffffffff) & ((i22 | 0xffffffff) & ~(i22 & ~0));
                        int i24 = i20 ^ i23;
                        int i25 = i20 & i23;
                        int i26 = -(-((i25 & i24 | i24 ^ i25) * 140));
                        int i27 = i15 | i26;
                        int i28 = i27 << 1;
                        int i29 = -(~(i26 & i15) & i27);
                        int i30 = (i28 & i29) + (i29 | i28);
                        int i31 = 0xf73dd85b & i6;
                        int i32 = (0xf73dd85b | i6) & ~i31;
                        int i33 = i32 & i31 | i32 ^ i31;
                        int i34 = (i33 | 0xffffffff) & ~(i33 & ~0);
                        int i35 = i6 & 0;
                        int i36 = i6 & ~0;
                        int i37 = i6 | 0xffffffff;
                        int i38 = ~i36 & i37 & ~0;
                        int i39 = i35 & i38 | i35 ^ i38;
                        int i40 = 0x410c505b & i39 | (~i39 & 0x410c505b | i39 & 0xbef3afa4);
                        int i41 = i40 & 0xb639d841 | ~i40 & 0x49c627be;
                        int i42 = i40 & 0x49c627be;
                        int i43 = i42 & i41 | i41 ^ i42;
                        int i44 = (i43 | 0xffffffff) & ~(i43 & ~0) & ~0 | i43 & 0;
                        int i45 = i44 & i34 | (~i44 & i34 | ~i34 & i44);
                        int i46 = i37 & (~(i36 & ~0) & (i36 | 0xffffffff));
                        int i47 = i46 & 0xb639d841 | 0xb639d841 ^ i46;
                        int i48 = i47 & 0xbef3afa4 | i47 ^ 0xbef3afa4;
                        int i49 = ~i48 & ~0 | i48 & 0;
                        int i50 = ~i49 & i45 | ~i45 & i49;
                        int i51 = i49 & i45;
                        int i52 = -(-((i51 & i50 | i50 ^ i51) * 140));
                        int i53 = i30 & i52;
                        int i54 = (i30 ^ i52 | i53) << 1;
                        int i55 = -((i52 | i30) & ~i53);
                        int i56 = (i54 ^ i55) + ((i55 & i54) << 1);
                        int i57 = (int) System.currentTimeMillis();
                        int i58 = i57 & ~0;
                        int i59 = ~i58;
                        int i60 = (i57 | 0xffffffff) & i59;
                        int i61 = 0xb3a228 ^ i60 | 0xb3a228 & i60;
                        int i62 = i61 & ~0;
                        int i63 = 0x8d464e74 ^ i57 | 0x8d464e74 & i57;
                        int i64 = i63 & 0;
                        int i65 = ~i63 & ~0;
                        int i66 = (~i61 | i62) & (~(i62 & ~0) & (i62 | 0xffffffff)) | (i65 & i64 | i64 ^ i65);
                        int i67 = (i58 | ~i57) & (i59 & ~0 | i58 & 0);
                        int i68 = i67 & 0x72b9b18b;
                        int i69 = (i67 | 0x72b9b18b) & ~i68;
                        int i70 = i69 & i68 | i69 ^ i68;
                        int i71 = (i70 | 0xffffffff) & ~(i70 & ~0);
                        int i72 = i66 & i71;
                        int i73 = (i71 | i66) & ~i72;
                        int i74 = (i73 & i72 | i73 ^ i72) * 959;
                        int i75 = -((i74 | 0xffffffff) & ~(i74 & ~0));
                        int i76 = (0x4d526f44 ^ i75) + ((i75 & 0x4d526f44) << 1);
                        int i77 = ~i76 + ((i76 & ~0) << 1);
                        int i78 = i77 & 0xf87a0a20;
                        int i79 = -(-(i77 ^ 0xf87a0a20 | i78));
                        int i80 = (i78 ^ i79) + ((i79 & i78) << 1);
                        int i81 = i57 & 0;
                        int i82 = i60 & ~0;
                        int i83 = i81 & i82 | i81 ^ i82;
                        int i84 = ~i83 & 0x8d464e74 | i83 & 0x72b9b18b;
                        int i85 = i83 & 0x8d464e74;
                        int i86 = i85 & i84 | i84 ^ i85;
                        int i87 = i86 & 0;
                        int i88 = (i86 | 0xffffffff) & ~(i86 & ~0) & ~0;
                        int i89 = i88 & i87 | i87 ^ i88;
                        int i90 = 0xb3a228 & i57;
                        int i91 = (0xb3a228 | i57) & ~i90;
                        int i92 = i90 & i91 | i91 ^ i90;
                        int i93 = ~i92 & ~0 | i92 & 0;
                        int i94 = i89 & i93;
                        int i95 = (i89 | i93) & ~i94;
                        int i96 = i95 & i94 | i95 ^ i94;
                        int i97 = 0x72b9b18b & i57;
                        int i98 = (i57 | 0x72b9b18b) & ~i97;
                        int i99 = i98 & i97 | i98 ^ i97;
                        int i100 = (~i99 & ~0 | i99 & 0) & ~0 | i99 & 0;
                        int i101 = (i100 & i96 | i96 ^ i100) * 959;
                        int i102 = ((i80 ^ i101 | i80 & i101) << 1) - ~-(i101 & ~i80 | ~i101 & i80) - 1;
                        // Binding 0 sends drawing back to the default framebuffer. result stays
                        // null for this operation.
                        GLES20.glBindFramebuffer(36160, 0);
                        // phaseB becomes phaseA + 19, which is even while phaseA is odd.
                        int next = phaseA + 20 - 1;
                        phaseB = next % 128;
                        int parity = next % 2;
                    }
                } else {
                    result = readWidth(args);
                }
            } else {
                result = readHeight(args);
            }
        } else {
            // Key sum 1 returns the colour texture name for getTextureId.
            OffscreenTarget target = (OffscreenTarget) args[0];
            int counter = phaseB;
            int sum = counter + 100;
            // Adding sum | 0xffffffff subtracts 1, so next is phaseB + 99.
            int next = (sum & ~0) + (sum | 0xffffffff);
            phaseA = next % 128;
            int parity = next % 2;
            int texture = target.textureId;
            int doubled = (counter | 3) << 1;
            int negated = -(3 & ~counter | counter & ~3);
            // Reduces to phaseB + 3 via (x ^ y) + ((x & y) << 1) == x + y, leaving phaseA odd when
            // phaseB is even.
            int last = (doubled ^ negated) + ((negated & doubled) << 1);
            phaseA = last % 128;
            int lastParity = last % 2;
            result = texture;
        }
        return result;
    }

    /**
     * Sets the viewport, binds this framebuffer and reattaches both buffers. Nothing restores the
     * previous binding; prepare returns to framebuffer 0.
     */
    public final void bindTarget() {
        dispatch(new Object[]{this}, 71856829, -71856829, System.identityHashCode(this));
    }

    public final int getFramebufferId() {
        return this.framebufferId;
    }

    public final int getRenderbufferId() {
        return this.renderbufferId;
    }

    public final int getTextureId() {
        // Keys sum to 1, selecting the texture branch, and the boxed Integer is unboxed here.
        return ((Integer) dispatch(new Object[]{this}, 1018490693, -1018490692, System.identityHashCode(this))).intValue();
    }

    /**
     * Changes only the viewport, to the full target size; callers drawing elsewhere must reset it
     * themselves.
     */
    public void setViewport() {
        int counter = phaseB;
        int next = (counter ^ 0x13) + ((counter & 0x13) << 1);
        phaseA = next % 128;
        int parity = next % 2;
        GLES20.glViewport(0, 0, this.width, this.height);
        // last is phaseB + 25, so the NullPointerException is thrown only when phaseB is odd.
        int last = phaseB + 27 - 1 - 1;
        phaseA = last % 128;
        if ((last % 2 == 0 ? 1 : 0) == 1) {
            throw null;
        }
    }
}
