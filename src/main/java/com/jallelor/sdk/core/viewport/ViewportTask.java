/*
 * An offscreen target on texture unit GL_TEXTURE8 that applies its stored Viewport rectangle
 * through glViewport. setViewport hands itself to runViewport, which ignores its integer arguments
 * and calls applyViewport. applyViewport advances two class-wide counters before and after the GL
 * call.
 */
package com.jallelor.sdk.core.viewport;

import android.opengl.GLES20;

import com.jallelor.sdk.core.framebuffer.OffscreenTarget;

public final class ViewportTask extends OffscreenTarget {

    private Viewport viewport;
    private static int guardValue = 1;
    private static int guardToggle = 0;

    public ViewportTask(int texWidth, int texHeight, Viewport viewport) {
        super(texWidth, texHeight, GLES20.GL_TEXTURE8);
        this.viewport = viewport;
    }

    @Override
    public final void setViewport() {
        runViewport(new Object[]{this}, 519451007, -519451007, System.identityHashCode(this));
    }

    /**
     * Always forwards to applyViewport; code, offset and identityHash do not affect what runs.
     */
    public static Object runViewport(Object[] args, int code, int offset, int identityHash) {
        return applyViewport(args);
    }

    private static Object applyViewport(Object[] args) {
        ViewportTask instance = (ViewportTask) args[0];
        // Guard counters are advanced before and after the GL call
        int value = guardValue;
        int both = value & 0x35;
        int either = value | 0x35;
        // sum = value + 0x35, so from guardValue 1 this is 54, which is stored in guardToggle.
        int sum = ((both | either) << 1) - (either ^ both);
        guardToggle = sum % 128;
        int parity = sum % 2;
        GLES20.glViewport(instance.viewport.x, instance.viewport.y, instance.viewport.width, instance.viewport.height);
        int toggle = guardToggle;
        int added = (toggle & 0x46) + (toggle | 0x46);
        // ~added + 2 * added equals added - 1, so next = toggle + 69. From 54 it is 123, which is
        // odd, so guardValue stays odd and the check below is skipped.
        int next = ~added + ((added & ~0) << 1);
        guardValue = next % 128;
        if ((next % 2 == 0 ? 7 : 80) != 80) {
            int crash = 1 / 0;
        }
        return null;
    }

}
