/*
 * Runs a chain of effects over one input texture as full-screen quad passes, alternating between
 * two offscreen targets so each pass reads the texture the previous one wrote. applyEffect is the
 * entry point; every internal call goes through the static dispatch, which picks an implementation
 * from three int keys and reads its arguments from an Object array by position. The effect list
 * comes from a ListenerRegistry handed over with setPendingTarget and swapped in under the object
 * lock at the start of each frame. Two static counters are rewritten by nearly every method and
 * steer several branches.
 */
package com.jallelor.sdk.core.listeners;

import android.opengl.GLES20;

import com.jallelor.sdk.core.framebuffer.GlFrameRenderer;
import com.jallelor.sdk.core.framebuffer.OffscreenTarget;

import java.util.ArrayList;
import java.util.Iterator;

public final class QuadRenderer extends GlFrameRenderer {
    // Rolling state shared by all members; its parity decides which of the checked paths runs.
    private static int sequenceCounter = 1;
    private static int toggleCounter;
    /**
     * Written by setPendingTarget and taken by flushPending, which moves it to activeTarget and
     * clears it, so a new registry takes effect at the next frame.
     */
    private ListenerRegistry pendingTarget;
    /**
     * Offscreen targets on texture units 4 and 5, created on first use and recreated by
     * runBindTextureUnits whenever the frame size changes.
     */
    private OffscreenTarget firstUnit;
    private OffscreenTarget secondUnit;
    /**
     * Registry whose listeners list is the effect chain for each frame; it stays in use until a
     * newer pending one replaces it.
     */
    private ListenerRegistry activeTarget;

    // Routes to the implementation chosen by the combined key arguments.
    public static Object dispatch(Object[] args, int base, int shift, int hash) {
        int notBase = ~base;
        int notHash = ~hash;
        // The selector depends on all three ints, and any result other than 1 to 5 falls through
        // to runDrawLayer.
        int selector = base * -563 + shift * 565 + (~(~shift | notHash) | notBase | ~(shift | hash)) * -564
                + ~(hash | (notBase | shift)) * 1128
                + (~(base | shift) | ~(notBase | notHash)) * 564;
        switch (selector) {
            case 1:
                return runDrawQuad(args);
            case 2:
                return drawChildren(args);
            case 3:
                return runBindTextureUnits(args);
            case 4:
                return runClearAndDraw(args);
            // Unlike runClearAndDraw and runDrawQuad, this path binds no target and clears
            // nothing, so the quad lands in whatever framebuffer is bound when it runs.
            case 5: {
                QuadRenderer renderer = (QuadRenderer) args[0];
                DispatchBase effect = (DispatchBase) args[1];
                int width = ((Number) args[2]).intValue();
                int height = ((Number) args[3]).intValue();
                int[] textures = {((Number) args[4]).intValue()};
                int step = toggleCounter + 43;
                sequenceCounter = step % 128;
                int program = effect.getValue();
                // The program is bound with one texture, and the same width and height pair is
                // passed twice.
                renderer.bindSamplers(program, textures, new int[][]{new int[]{width, height}, new int[]{width, height}});
                // onTick runs after the samplers are bound and before the draw, so whatever it
                // sets applies to this draw.
                effect.onTick();
                // Four vertices drawn as a triangle strip make two triangles, one quad.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                return null;
            }
            default:
                return runDrawLayer(args);
        }
    }

    public QuadRenderer(float[] vertices) {
        super(vertices);
    }

    /**
     * Shares the object lock with setPendingTarget, so the hand-off cannot interleave with a
     * write. It returns null until a registry has been set, and drawChildren then fails on
     * .listeners, so a registry must be set before the first frame.
     */
    private synchronized ListenerRegistry flushPending() {
        int seed = toggleCounter;
        sequenceCounter = (seed + 17) % 128;
        ListenerRegistry pending = this.pendingTarget;
        if (pending != null) {
            sequenceCounter = (seed + 79) % 128;
            this.activeTarget = pending;
            this.pendingTarget = null;
            sequenceCounter = (seed + 45) % 128;
        }
        ListenerRegistry active = this.activeTarget;
        int step = seed + 95;
        sequenceCounter = step % 128;
        if (step % 2 == 0) {
            int trap = 40 / 0;
            return active;
        }
        return active;
    }

    public final synchronized void setPendingTarget(ListenerRegistry target) {
        int step = sequenceCounter + 77;
        toggleCounter = step % 128;
        if (step % 2 == 0) {
            this.pendingTarget = target;
            int next = toggleCounter + 89;
            sequenceCounter = next % 128;
            if (next % 2 != 0) {
                return;
            }
            throw new NullPointerException();
        }
        this.pendingTarget = target;
        throw new NullPointerException();
    }

    /**
     * Arguments are renderer, texId, width, height.
     */
    private static Object drawChildren(Object[] args) {
        QuadRenderer renderer = (QuadRenderer) args[0];
        int texId = ((Number) args[1]).intValue();
        int width = ((Number) args[2]).intValue();
        int height = ((Number) args[3]).intValue();
        int start = sequenceCounter + 109;
        toggleCounter = start % 128;
        // Flushing first means a registry set since the last frame is used for this frame.
        ArrayList<DispatchBase> layers = renderer.flushPending().listeners;
        // The three-element argument shape matches runBindTextureUnits, which makes sure both
        // units match width by height before any pass draws.
        dispatch(new Object[]{renderer, width, height}, 1068312918, -1068312915, width);
        // The size is read once and the loop runs on the list's own iterator, so changing the list
        // mid-frame makes the iterator throw ConcurrentModificationException.
        int size = layers.size();
        Iterator<DispatchBase> iterator = layers.iterator();
        sequenceCounter = (toggleCounter + 73) % 128;
        // Counts passes; reaching size marks the last pass.
        int counter = 0;
        OffscreenTarget target = null;
        // Ping-pong between the two offscreen units, feeding each pass the previous output.
        while (iterator.hasNext()) {
            int step = toggleCounter + 91;
            sequenceCounter = step % 128;
            DispatchBase effect;
            boolean firstPass;
            if (step % 2 == 0) {
                effect = iterator.next();
                counter += 110;
                firstPass = counter == 0;
            } else {
                effect = iterator.next();
                counter += 1;
                firstPass = counter == 1;
            }
            int inputId;
            // Trace with three effects: pass 1 reads texId and targets firstUnit; pass 2 reads
            // firstUnit's texture and targets secondUnit; pass 3 reads secondUnit's texture, sets
            // target back to firstUnit, and is drawn as the last pass.
            if (firstPass) {
                target = renderer.firstUnit;
                toggleCounter = (sequenceCounter + 91) % 128;
                inputId = texId;
            } else {
                OffscreenTarget first = renderer.firstUnit;
                if (target == first) {
                    sequenceCounter = (toggleCounter + 33) % 128;
                    target = renderer.secondUnit;
                    // The integer returned for the previous target becomes this pass's input
                    // texture id.
                    inputId = ((Integer) OffscreenTarget.dispatch(new Object[]{first}, -752632972, 752632973,
                            System.identityHashCode(first))).intValue();
                    sequenceCounter = (toggleCounter + 89) % 128;
                } else {
                    OffscreenTarget second = renderer.secondUnit;
                    inputId = ((Integer) OffscreenTarget.dispatch(new Object[]{second}, -752632972, 752632973,
                            System.identityHashCode(second))).intValue();
                    toggleCounter = (sequenceCounter + 61) % 128;
                    target = first;
                }
            }
            // The last pass is sent with five arguments and no target, the shape that draws to the
            // currently bound framebuffer.
            if (counter == size) {
                int seed = sequenceCounter;
                toggleCounter = (seed + 1) % 128;
                if (size == 1) {
                    int single = seed + 39;
                    toggleCounter = single % 128;
                    if (single % 2 != 0) {
                        dispatch(new Object[]{renderer, effect, width, height, inputId, texId, target}, 512850125,
                                -512850125, width);
                        throw new NullPointerException();
                    }
                    dispatch(new Object[]{renderer, effect, width, height, inputId, texId, target}, 512850125,
                            -512850125, width);
                }
                dispatch(new Object[]{renderer, effect, width, height, inputId}, -249836207, 249836212, width);
                int last = toggleCounter + 11;
                sequenceCounter = last % 128;
                if (last % 2 == 0) {
                    int trap = 42 / 0;
                    return null;
                }
                return null;
            }
            // Non-last passes carry both the current input and the original texId, plus the target
            // to render into.
            dispatch(new Object[]{renderer, effect, width, height, inputId, texId, target}, 512850125, -512850125,
                    width);
            toggleCounter = (sequenceCounter + 23) % 128;
        }
        // With an empty list the loop never runs, and only the unit setup above has happened.
        int end = sequenceCounter + 49;
        toggleCounter = end % 128;
        if (end % 2 != 0) {
            int trap = 72 / 0;
            return null;
        }
        return null;
    }

    /**
     * Arguments are renderer, effect, width, height, input id, source id, target. A disabled
     * effect takes the six-element shape read by runClearAndDraw (input only), an enabled one the
     * seven-element shape read by runDrawQuad (input and source).
     */
    private static Object runDrawLayer(Object[] args) {
        QuadRenderer renderer = (QuadRenderer) args[0];
        DispatchBase effect = (DispatchBase) args[1];
        int width = ((Number) args[2]).intValue();
        int height = ((Number) args[3]).intValue();
        int inputId = ((Number) args[4]).intValue();
        int sourceId = ((Number) args[5]).intValue();
        OffscreenTarget target = (OffscreenTarget) args[6];
        int step = toggleCounter + 109;
        sequenceCounter = step % 128;
        if (step % 2 == 0) {
            effect.isEnabled();
            throw new NullPointerException();
        }
        if (!effect.isEnabled()) {
            int next = sequenceCounter + 107;
            toggleCounter = next % 128;
            if (next % 2 == 0) {
                dispatch(new Object[]{renderer, effect, width, height, inputId, target}, 483466768, -483466764, width);
                return null;
            }
            dispatch(new Object[]{renderer, effect, width, height, inputId, target}, 483466768, -483466764, width);
            throw new NullPointerException();
        }
        dispatch(new Object[]{renderer, effect, width, height, inputId, sourceId, target}, 319708794, -319708793,
                width);
        toggleCounter = (sequenceCounter + 79) % 128;
        return null;
    }

    /**
     * A unit is kept only if both values it reports match: the first key's result is compared with
     * height, the second with width. Going from 1920 by 1080 to 1280 by 720, for example, both
     * units are recreated.
     */
    private static Object runBindTextureUnits(Object[] args) {
        QuadRenderer renderer = (QuadRenderer) args[0];
        int width = ((Number) args[1]).intValue();
        int height = ((Number) args[2]).intValue();
        int seed = sequenceCounter;
        toggleCounter = (seed + 13) % 128;
        OffscreenTarget first = renderer.firstUnit;
        boolean keepFirst = false;
        if (first != null) {
            int step = seed + 111;
            toggleCounter = step % 128;
            if (step % 2 != 0) {
                ((Integer) OffscreenTarget.dispatch(new Object[]{first}, 1018490693, -1018490691,
                        System.identityHashCode(first))).intValue();
                throw new NullPointerException();
            }
            if (((Integer) OffscreenTarget.dispatch(new Object[]{first}, 1018490693, -1018490691,
                    System.identityHashCode(first))).intValue() == height) {
                OffscreenTarget current = renderer.firstUnit;
                keepFirst = ((Integer) OffscreenTarget.dispatch(new Object[]{current}, 961269228, -961269225,
                        System.identityHashCode(current))).intValue() == width;
            }
        }
        if (!keepFirst) {
            // Units 4 and 5 are distinct, so both targets' textures can stay bound at once.
            renderer.firstUnit = new OffscreenTarget(width, height, GLES20.GL_TEXTURE4);
            toggleCounter = (sequenceCounter + 121) % 128;
        }
        OffscreenTarget second = renderer.secondUnit;
        boolean keepSecond = false;
        if (second != null) {
            int step = toggleCounter + 37;
            sequenceCounter = step % 128;
            int secondHeight = ((Integer) OffscreenTarget.dispatch(new Object[]{second}, 1018490693, -1018490691,
                    System.identityHashCode(second))).intValue();
            if (step % 2 == 0) {
                int trap = 27 / 0;
            }
            if (secondHeight == height) {
                OffscreenTarget current = renderer.secondUnit;
                keepSecond = ((Integer) OffscreenTarget.dispatch(new Object[]{current}, 961269228, -961269225,
                        System.identityHashCode(current))).intValue() == width;
            }
        }
        if (!keepSecond) {
            renderer.secondUnit = new OffscreenTarget(width, height, GLES20.GL_TEXTURE5);
            toggleCounter = (sequenceCounter + 123) % 128;
        }
        int end = sequenceCounter + 73;
        toggleCounter = end % 128;
        if (end % 2 != 0) {
            int trap = 15 / 0;
            return null;
        }
        return null;
    }

    /**
     * Binds the target before clearing so the clear and the draw hit the target, then makes a
     * static OffscreenTarget call with no arguments and clears again, which affects whatever
     * framebuffer that call leaves bound.
     */
    private static Object runClearAndDraw(Object[] args) {
        QuadRenderer renderer = (QuadRenderer) args[0];
        DispatchBase effect = (DispatchBase) args[1];
        int width = ((Number) args[2]).intValue();
        int height = ((Number) args[3]).intValue();
        int[] textures = {((Number) args[4]).intValue()};
        OffscreenTarget target = (OffscreenTarget) args[5];
        toggleCounter = (sequenceCounter + 9) % 128;
        int program = effect.getValue();
        renderer.bindSamplers(program, textures, new int[][]{new int[]{width, height}, new int[]{width, height}});
        effect.onTick();
        OffscreenTarget.dispatch(new Object[]{target}, 71856829, -71856829, System.identityHashCode(target));
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        OffscreenTarget.dispatch(new Object[0], -984390949, 984390953, (int) System.currentTimeMillis());
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        int end = sequenceCounter + 125;
        toggleCounter = end % 128;
        if (end % 2 != 0) {
            throw new NullPointerException();
        }
        return null;
    }

    /**
     * Same sequence as runClearAndDraw, but two textures are bound, the previous pass's output and
     * the original source, so the effect's program can sample both.
     */
    private static Object runDrawQuad(Object[] args) {
        QuadRenderer renderer = (QuadRenderer) args[0];
        DispatchBase effect = (DispatchBase) args[1];
        int width = ((Number) args[2]).intValue();
        int height = ((Number) args[3]).intValue();
        int[] textures = {((Number) args[4]).intValue(), ((Number) args[5]).intValue()};
        OffscreenTarget target = (OffscreenTarget) args[6];
        toggleCounter = (sequenceCounter + 5) % 128;
        int program = effect.getValue();
        renderer.bindSamplers(program, textures, new int[][]{new int[]{width, height}, new int[]{width, height}});
        effect.onTick();
        OffscreenTarget.dispatch(new Object[]{target}, 71856829, -71856829, System.identityHashCode(target));
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        OffscreenTarget.dispatch(new Object[0], -984390949, 984390953, (int) System.currentTimeMillis());
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        int end = toggleCounter + 73;
        sequenceCounter = end % 128;
        if (end % 2 == 0) {
            throw new NullPointerException();
        }
        return null;
    }

    /**
     * Each wrapper packs its parameters in the order its dispatch target reads them, with width as
     * the last key.
     */
    private void drawRegion(DispatchBase effect, int width, int height, int texId) {
        dispatch(new Object[]{this, effect, width, height, texId}, -249836207, 249836212, width);
    }

    private void drawQuad(DispatchBase effect, int width, int height, int texId, int auxId, OffscreenTarget outTarget) {
        dispatch(new Object[]{this, effect, width, height, texId, auxId, outTarget}, 319708794, -319708793, width);
    }

    private void clearAndDraw(DispatchBase effect, int width, int height, int texId, OffscreenTarget outTarget) {
        dispatch(new Object[]{this, effect, width, height, texId, outTarget}, 483466768, -483466764, width);
    }

    private void bindTextureUnits(int width, int height) {
        dispatch(new Object[]{this, width, height}, 1068312918, -1068312915, width);
    }

    private void drawLayer(DispatchBase effect, int width, int height, int texId, int sourceId, OffscreenTarget outTarget) {
        dispatch(new Object[]{this, effect, width, height, texId, sourceId, outTarget}, 512850125, -512850125, width);
    }

    /**
     * Per-frame entry point; the array order texId, width, height is the order drawChildren reads.
     * It issues GLES20 calls, so it must run on a thread with a current GL context.
     */
    @Override
    public final void applyEffect(int texId, int width, int height) {
        dispatch(new Object[]{this, texId, width, height}, 1628975949, -1628975947, texId);
    }
}
