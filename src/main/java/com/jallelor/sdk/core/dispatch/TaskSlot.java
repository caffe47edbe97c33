/*
 * Stores a camera configuration and a frame rate in one mutable slot. The public accessors pack
 * their arguments into an Object array and call invoke, which combines its key integers to choose
 * readFps, readCamera or writeSlot. Each helper rewrites the static lastMix counter, and readFps
 * and writeSlot also rewrite mixState, so these counters are shared by all instances and change
 * with every call on any slot.
 */
package com.jallelor.sdk.core.dispatch;

import com.jallelor.sdk.core.cameray.CameraConfig;

/**
 * Holds one CameraConfig with an fps, and every accessor goes through invoke.
 */
public final class TaskSlot {
    // Opaque counters that every accessor mixes and stores
    private static int lastMix = 1;
    /**
     * Starts at zero, and each helper reads it as the seed for the next lastMix.
     */
    private static int mixState;
    private int fps;
    private CameraConfig camera;

    /**
     * Stores the camera and the fps together in one call.
     */
    public final void assign(CameraConfig camera, int fps) {
        // writeSlot takes its values from the array, and the trailing fps argument only feeds the
        // key arithmetic in invoke.
        invoke(new Object[]{this, camera, Integer.valueOf(fps)}, -356467885, 356467885, fps);
    }

    public final int getFps() {
        // Unboxes the Integer that readFps returns; the identity hash only feeds the key
        // arithmetic.
        return ((Integer) invoke(new Object[]{this}, -176922770, 176922771, System.identityHashCode(this))).intValue();
    }

    public final CameraConfig getCamera() {
        return (CameraConfig) invoke(new Object[]{this}, -541864268, 541864270, System.identityHashCode(this));
    }

    // The key arguments select the accessor: 1 reads the fps, 2 reads the camera, anything else assigns both
    public static Object invoke(Object[] args, int i, int i1, int i2) {
        int i3 = ~i;
        int i4 = ~i2;
        int i5 = ~(~i1 | i2);
        int i6 = i * -574 + i1 * -574 + (~(i3 | i4) | i5) * 1150 + (~(i1 | i4) | i5) * -575
                + (~(i | i4) | ~(i3 | i2)) * 575;
        return i6 != 1 ? i6 != 2 ? writeSlot(args) : readCamera(args) : readFps(args);
    }

    /**
     * Reads the camera field after folding mixState into lastMix, and unlike the other helpers it
     * leaves mixState unchanged.
     */
    private static Object readCamera(Object[] args) {
        TaskSlot taskSlot = (TaskSlot) args[0];
        int i = mixState;
        int i1 = i & 9;
        int i2 = (i | 9) & ~i1;
        int i3 = -(-(i1 << 1));
        int i4 = (i2 ^ i3) + ((i2 & i3) << 1);
        // Java's % keeps the sign of the dividend, so a negative mix yields a negative lastMix in
        // the range -127 to 127.
        lastMix = i4 % 128;
        int i5 = i4 % 2 == 0 ? 1 : 0;
        CameraConfig camera = taskSlot.camera;
        if (i5 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return camera;
    }

    private static Object readFps(Object[] args) {
        TaskSlot taskSlot = (TaskSlot) args[0];
        int i = mixState;
        int i1 = i & 0x33;
        int i2 = (i ^ 0x33 | i1) << 1;
        int i3 = -((i | 0x33) & ~i1);
        int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
        int i5 = i4 % 128;
        lastMix = i5;
        int i6 = i4 % 2 == 0 ? 0 : 1;
        int i7 = taskSlot.fps;
        if (i6 != 1) {
            throw null;
        }
        int i8 = i5 ^ 0x25;
        int i9 = (i5 & 0x25 | i8) << 1;
        int i10 = -i8;
        int i11 = ((i9 | i10) << 1) - (i9 ^ i10);
        // Refreshing mixState from the lastMix computed just above makes consecutive calls chain
        // their counters.
        mixState = i11 % 128;
        if ((i11 % 2 != 0 ? 0 : 1) != 1) {
            int i12 = 44 / 0;
            return i7;
        }
        return i7;
    }

    private static Object writeSlot(Object[] args) {
        int i = 0;
        TaskSlot taskSlot = (TaskSlot) args[0];
        CameraConfig cameraConfig = (CameraConfig) args[1];
        // Unboxing through Number lets any Number subclass in args[2] be stored as an int fps.
        int intValue = ((Number) args[2]).intValue();
        int i1 = mixState + 97;
        int i2 = i1 % 128;
        lastMix = i2;
        int i3 = i1 % 2;
        taskSlot.camera = cameraConfig;
        taskSlot.fps = intValue;
        int i4 = (i2 ^ 0x23 | i2 & 0x23) << 1;
        int i5 = -(i2 & ~0x23 | ~i2 & 0x23);
        int i6 = (i4 ^ i5) + ((i4 & i5) << 1);
        mixState = i6 % 128;
        if ((i6 % 2 != 0 ? 1 : i) == 1) {
            ((Object) null).hashCode();
            throw null;
        }
        // assign ignores the result, so null is returned after a write.
        return null;
    }
}
