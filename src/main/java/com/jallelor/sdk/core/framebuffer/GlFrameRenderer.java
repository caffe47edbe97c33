/*
 * Renders an Android external (OES) camera texture as a full-screen quad into a cached frame
 * target, then passes the result to a subclass through applyEffect. The vertex buffers, the
 * sampling program and the current frame are static, so every instance shares them: the first
 * constructor builds them, and reset clears them so that the next constructor builds them again.
 * Public entry points go through dispatch, which picks a private routine from the sum of its two
 * integer keys. bindSamplers lets a subclass bind its own program to the shared quad buffers and
 * input textures, and it sends frameIndex, which each drawFrame advances, as the iFrame uniform.
 */
package com.jallelor.sdk.core.framebuffer;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Size;

import com.jallelor.sdk.core.viewport.Viewport;
import com.jallelor.sdk.core.viewport.ViewportTask;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Base frame renderer. Draws the external camera texture with a shared GLES program into the
 * current frame target and hands the result to {@link #applyEffect(int, int, int)}.
 */
public abstract class GlFrameRenderer {
    // Counters that only steer the integrity branches below; they hold no rendering state.
    private static int stateCode = 1;

    /**
     * Direct native-order copy of vertexCoords, drawn by drawFrame and by bindProgramInputs
     * through bindSamplers.
     */
    private static FloatBuffer vertexBuffer;
    /**
     * Built from the coordinates given to the first constructor and used only by drawFrame when it
     * samples the camera texture.
     */
    private static FloatBuffer textureCoordBuffer;
    /**
     * Built from defaultTexCoords and handed to effect programs through bindSamplers.
     */
    private static FloatBuffer texCoordBuffer;

    // Full-screen quad in GL clip coordinates, drawn as a triangle strip.
    private static float[] vertexCoords = new float[]{
            1.0f, -1.0f,   // 0 bottom right
            -1.0f, -1.0f,   // 1 bottom left
            1.0f, 1.0f,   // 2 top right
            -1.0f, 1.0f    // 3 top left
    };
    // Texture coordinates used when running the effect programs
    private static float[] defaultTexCoords = new float[]{
            1.0f, 0.0f,   // 0 bottom right
            0.0f, 0.0f,   // 1 bottom left
            1.0f, 1.0f,   // 2 top right
            0.0f, 1.0f    // 3 top left
    };

    /**
     * Sent as the iFrame uniform. It counts drawFrame calls on this instance and goes back to 0
     * through resetFrameIndex.
     */
    private int frameIndex = 0;

    /**
     * Kept from the constructor that first finds textureCoordBuffer null; the argument of any
     * later constructor is ignored until reset clears the buffer.
     */
    private static float[] textureCoords;
    /**
     * Zero means the camera-sampling program has not been built yet. The constructor and
     * checkAvailable test for that value.
     */
    private static int programId = 0;

    /**
     * Current frame target. It is null until the first drawFrame and again after reset, and
     * drawFrame replaces it whenever the requested size changes.
     */
    private static ViewportTask frame;
    /**
     * Fallback size reported while no frame exists. It starts at 0x0 until setFallbackSize sets it.
     */
    private static Size size = new Size(0, 0);
    private static int stateMark;

    static {
        stateMark = (stateCode + 69) % 128;
    }

    /**
     * Builds only the shared pieces that are still missing, so creating a second instance leaves
     * the existing buffers and program in place.
     */
    public GlFrameRenderer(float[] textureCoords) {
        if (vertexBuffer == null) {
            createVertexBuffer();
        }
        if (texCoordBuffer == null) {
            createTexCoordBuffer();
        }
        if (textureCoordBuffer == null) {
            GlFrameRenderer.textureCoords = textureCoords;
            createTextureBuffer();
        }

        if (programId == 0) {
            // Vertex/fragment shader pair that samples the external camera texture
            Object[] sources = {
                    // Vertex shader....
                    "attribute vec4 vPosition;\n" +
                            "attribute vec4 vTexCoord;\n" +
                            "\n" +
                            "varying vec2 texCoord;\n" +
                            "\n" +
                            "void main() {\n" +
                            "    gl_Position = vPosition;\n" +
                            "    texCoord = vTexCoord.xy;\n" +
                            "}",
                    // Fragment shader....
                    "#extension GL_OES_EGL_image_external : require\n" +
                            "precision mediump float;\n" +
                            "\n" +
                            "varying vec2                texCoord;\n" +
                            "uniform samplerExternalOES  iChannel0;\n" +
                            "\n" +
                            "void main() {\n" +
                            "    gl_FragColor = texture2D(iChannel0, texCoord);\n" +
                            "}"
            };
            // The keys cancel out. The returned value is cast to int and kept as the shared
            // program id.
            programId = (int) GlUtils.dispatch(sources, 1458686889, -1458686889, (int) System.currentTimeMillis());
        }
    }

    /**
     * Sums the two keys to pick the routine. For example, 1130602683 + -1130602676 = 7 runs
     * initVertexBuffer, and any sum without a case, such as 0, falls to setSize. The args layout
     * must match what the chosen routine casts.
     */
    public static Object dispatch(Object[] args, int first, int second, int salt) {
        Object result = null;
        // The selector is the sum of the two keys; the salt does not take part in it.
        switch (first + second) {
            case 1:
                result = bindProgramInputs(args);
                break;
            case 2:
                result = initTextureCoordBuffer(args);
                break;
            case 3:
                result = prepareProgram(args);
                break;
            case 4:
                result = outputWidth(args);
                break;
            // Reached from resetFrameIndex (520390436 - 520390431 = 5). It zeroes the counter that
            // bindProgramInputs sends as iFrame.
            case 5: {
                GlFrameRenderer renderer = (GlFrameRenderer) args[0];
                stateCode = (stateMark + 113) % 128;
                renderer.frameIndex = 0;
                break;
            }
            case 6:
                result = outputHeight(args);
                break;
            case 7:
                result = initVertexBuffer(args);
                break;
            case 8:
                result = initTexCoordBuffer(args);
                break;
            case 9:
                result = checkAvailable(args);
                break;
            default:
                result = setSize(args);
                break;
        }
        return result;
    }

    /**
     * Keys sum to 7, so this runs initVertexBuffer.
     */
    private static void createVertexBuffer() {
        dispatch(new Object[0], 1130602683, -1130602676, (int) System.currentTimeMillis());
    }

    private static Object initVertexBuffer(Object[] args) {
        stateMark = (stateCode + 95) % 128;
        // Each float takes 4 bytes, so the 8 quad coordinates need 32 bytes. Native byte order is
        // what GL reads from a direct buffer.
        vertexBuffer = ByteBuffer.allocateDirect(vertexCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(vertexCoords);
        ((Buffer) vertexBuffer).position(0);
        int check = stateCode + 35;
        stateMark = check % 128;
        if (check % 2 != 0) {
            throw null;
        }
        return null;
    }

    /**
     * Keys sum to 2, so this runs initTextureCoordBuffer.
     */
    private static void createTextureBuffer() {
        dispatch(new Object[0], -1555999893, 1555999895, (int) System.currentTimeMillis());
    }

    private static Object initTextureCoordBuffer(Object[] args) {
        int next = stateMark + 47;
        stateCode = next % 128;
        if (next % 2 != 0) {
            // Sized at 4 bytes per float from the constructor's coordinates and rewound so GL
            // reads from the first value.
            textureCoordBuffer = ByteBuffer.allocateDirect(textureCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            textureCoordBuffer.put(textureCoords);
            ((Buffer) textureCoordBuffer).position(0);
        } else {
            textureCoordBuffer = ByteBuffer.allocateDirect(textureCoords.length + 2).order(ByteOrder.nativeOrder()).asFloatBuffer();
            textureCoordBuffer.put(textureCoords);
            ((Buffer) textureCoordBuffer).position(1);
        }
        int check = stateMark + 31;
        stateCode = check % 128;
        if (check % 2 == 0) {
            throw null;
        }
        return null;
    }

    /**
     * Keys sum to 8, so this runs initTexCoordBuffer.
     */
    private static void createTexCoordBuffer() {
        dispatch(new Object[0], -1118203046, 1118203054, (int) System.currentTimeMillis());
    }

    private static Object initTexCoordBuffer(Object[] args) {
        int next = stateMark + 93;
        stateCode = next % 128;
        if (next % 2 == 0) {
            texCoordBuffer = ByteBuffer.allocateDirect(defaultTexCoords.length >>> 2).order(ByteOrder.nativeOrder()).asFloatBuffer();
            texCoordBuffer.put(defaultTexCoords);
            ((Buffer) texCoordBuffer).position(1);
        } else {
            // Holds the 8 effect coordinates in 32 bytes, rewound to position 0 for
            // glVertexAttribPointer.
            texCoordBuffer = ByteBuffer.allocateDirect(defaultTexCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            texCoordBuffer.put(defaultTexCoords);
            ((Buffer) texCoordBuffer).position(0);
        }
        stateMark = (stateCode + 81) % 128;
        return null;
    }

    /**
     * Keys sum to 1, so this goes straight to bindProgramInputs with the buffers the caller
     * passes.
     */
    private void prepareProgram(int vtxId, FloatBuffer vBuf, FloatBuffer tBuf, int[] texes, int[][] dims) {
        dispatch(new Object[]{this, vtxId, vBuf, tBuf, texes, dims}, -551785197, 551785198, vtxId);
    }

    /**
     * Entered from bindSamplers with {renderer, program, textures, resolutions}. It creates any
     * missing quad or effect buffer first, so a subclass can bind inputs even after reset.
     */
    private static Object prepareProgram(Object[] args) {
        GlFrameRenderer renderer = (GlFrameRenderer) args[0];
        int program = ((Number) args[1]).intValue();
        int[] textures = (int[]) args[2];
        int[][] resolutions = (int[][]) args[3];
        if (vertexBuffer == null) {
            dispatch(new Object[0], 1130602683, -1130602676, (int) System.currentTimeMillis());
            stateMark = (stateCode + 75) % 128;
        }
        if (texCoordBuffer == null) {
            stateMark = (stateCode + 87) % 128;
            dispatch(new Object[0], -1118203046, 1118203054, (int) System.currentTimeMillis());
            stateCode = (stateMark + 119) % 128;
        }
        // Inserts the shared vertexBuffer and texCoordBuffer at positions 2 and 3, giving the
        // six-element layout that bindProgramInputs reads.
        dispatch(new Object[]{renderer, program, vertexBuffer, texCoordBuffer, textures, resolutions}, -551785197, 551785198, program);
        int check = stateCode + 3;
        stateMark = check % 128;
        if (check % 2 != 0) {
            int trap = 90 / 0;
        }
        return null;
    }

    private static Object bindProgramInputs(Object[] args) {
        GlFrameRenderer renderer = (GlFrameRenderer) args[0];
        int program = ((Number) args[1]).intValue();
        FloatBuffer positions = (FloatBuffer) args[2];
        FloatBuffer texCoords = (FloatBuffer) args[3];
        int[] textures = (int[]) args[4];
        int[][] resolutions = (int[][]) args[5];
        // The program is bound first because glUniform calls apply to the program currently in
        // use.
        GLES20.glUseProgram(program);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "iFrame"), renderer.frameIndex);
        int vPosition = GLES20.glGetAttribLocation(program, "vPosition");
        GLES20.glEnableVertexAttribArray(vPosition);
        // Stride 8 is two floats of 4 bytes, one x,y pair per vertex.
        GLES20.glVertexAttribPointer(vPosition, 2, GLES20.GL_FLOAT, false, 8, positions);
        int vTexCoord = GLES20.glGetAttribLocation(program, "vTexCoord");
        GLES20.glEnableVertexAttribArray(vTexCoord);
        GLES20.glVertexAttribPointer(vTexCoord, 2, GLES20.GL_FLOAT, false, 8, texCoords);
        stateCode = (stateMark + 77) % 128;

        // Bind each input texture to its iChannelN sampler
        int channel = 0;
        while (channel < textures.length) {
            int next = stateCode + 95;
            stateMark = next % 128;
            if (next % 2 == 0) {
                // Texture i goes on unit GL_TEXTURE0 + i, and sampler iChannel0, iChannel1 and so
                // on gets that unit number. For example, three textures fill units 0, 1 and 2.
                int location = GLES20.glGetUniformLocation(program, "iChannel".concat(String.valueOf(channel)));
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + channel);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[channel]);
                GLES20.glUniform1i(location, channel);
                channel++;
            } else {
                int location = GLES20.glGetUniformLocation(program, "iChannel".concat(String.valueOf(channel)));
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 * channel);
                GLES20.glBindTexture(1714, textures[channel]);
                GLES20.glUniform1i(location, channel);
                channel += 16;
            }
            stateCode = (stateMark + 51) % 128;
        }

        // Each channel resolution is passed as (width, height, 1.0)
        int count = resolutions.length * 3;
        // For two channels sized 640x480 and 320x240, the array becomes {640, 480, 1, 320, 240,
        // 1}.
        float[] values = new float[count];
        stateMark = (stateCode + 21) % 128;
        int index = 0;
        while (index < resolutions.length) {
            int current = stateCode;
            stateMark = (current + 97) % 128;
            int offset = index * 3;
            // Each entry must hold at least a width and a height; anything past index 1 is
            // ignored.
            int[] resolution = resolutions[index];
            values[offset] = resolution[0];
            values[offset + 1] = resolution[1];
            values[offset + 2] = 1.0F;
            index++;
            stateMark = (current + 61) % 128;
        }
        // The count is in vec3 elements, one per channel, not in floats.
        GLES20.glUniform3fv(GLES20.glGetUniformLocation(program, "iChannelResolution"), resolutions.length, FloatBuffer.wrap(values));
        int check = stateCode + 85;
        stateMark = check % 128;
        if (check % 2 != 0) {
            throw null;
        }
        return null;
    }

    /**
     * Reports the frame's width via OffscreenTarget when a frame exists; otherwise the size last
     * passed to setFallbackSize.
     */
    private static Object outputWidth(Object[] args) {
        int next = stateMark + 57;
        stateCode = next % 128;
        if (next % 2 == 0) {
            int trap = 98 / 0;
        }
        if (frame == null) {
            int width = size.getWidth();
            int check = stateCode + 1;
            stateMark = check % 128;
            if (check % 2 != 0) {
                throw null;
            }
            return width;
        }
        // Keys 961269228 and -961269225 are the same pair that drawFrame compares against the
        // requested width.
        int width = ((Integer) OffscreenTarget.dispatch(new Object[]{frame}, 961269228, -961269225, System.identityHashCode(frame))).intValue();
        stateCode = (stateMark + 111) % 128;
        return width;
    }

    private static Object outputHeight(Object[] args) {
        int start = stateMark;
        stateCode = (start + 3) % 128;
        // Reached from nextIndex (keys sum to 6). It reads frame once into a local, so the null
        // test and the query use the same target.
        ViewportTask current = frame;
        if (current == null) {
            int check = start + 39;
            stateCode = check % 128;
            if (check % 2 == 0) {
                size.getHeight();
                throw null;
            }
            return size.getHeight();
        }
        // Keys 1018490693 and -1018490691 are the same pair that drawFrame compares against the
        // requested height.
        int height = ((Integer) OffscreenTarget.dispatch(new Object[]{current}, 1018490693, -1018490691, System.identityHashCode(current))).intValue();
        int check = stateMark + 55;
        stateCode = check % 128;
        if (check % 2 == 0) {
            throw null;
        }
        return height;
    }

    /**
     * Returns true only when no program has been built and no frame exists, which holds before the
     * first constructor and again after reset.
     */
    private static Object checkAvailable(Object[] args) {
        int start = stateCode;
        stateMark = (start + 81) % 128;
        if (programId == 0) {
            int next = (start + 33) % 128;
            stateMark = next;
            if (frame == null) {
                stateCode = (next + 105) % 128;
                stateMark = (stateCode + 21) % 128;
                return true;
            }
        }
        int check = stateMark + 17;
        stateCode = check % 128;
        if (check % 2 == 0) {
            throw null;
        }
        return false;
    }

    /**
     * Any key pair with no matching case lands here, so args must then hold two numbers.
     */
    private static Object setSize(Object[] args) {
        // setFallbackSize passes boxed ints here, as width then height.
        size = new Size(((Number) args[0]).intValue(), ((Number) args[1]).intValue());
        int check = stateMark + 83;
        stateCode = check % 128;
        if (check % 2 == 0) {
            throw null;
        }
        return null;
    }

    /**
     * Subclass hook, called once at the end of each drawFrame with the frame's texture id and the
     * drawn size. frameIndex is incremented only after it returns, so the first call sees iFrame
     * 0.
     */
    public abstract void applyEffect(int textureId, int width, int height);

    /**
     * The keys sum to 0, so this reaches setSize and stores (width, height) as the fallback size reported
     * while no frame exists.
     */
    public static void setFallbackSize(int width, int height) {
        // The width doubles as the salt, which takes no part in the choice of routine.
        dispatch(new Object[]{width, height}, -307000533, 307000533, width);
    }

    /**
     * Keys sum to 9, so this runs checkAvailable.
     */
    public static boolean isAvailable() {
        return ((Boolean) dispatch(new Object[0], 1671498906, -1671498897, (int) System.currentTimeMillis())).booleanValue();
    }

    /**
     * Keys sum to 3, so this runs the static prepareProgram. iChannelDims must have one {width,
     * height} entry per channel that the effect declares.
     */
    public final void bindSamplers(int vtxId, int[] textures, int[][] iChannelDims) {
        dispatch(new Object[]{this, vtxId, textures, iChannelDims}, 330656700, -330656697, vtxId);
    }

    /**
     * Keys sum to 5.
     */
    public final void resetFrameIndex() {
        dispatch(new Object[]{this}, 520390436, -520390431, System.identityHashCode(this));
    }

    /**
     * Synchronized on the instance while frame, buffers and program are static, so this lock
     * orders calls on one renderer only.
     */
    public final synchronized void drawFrame(int texObjId, int width, int height, Viewport output_frame) {
        int next = stateMark + 59;
        stateCode = next % 128;
        ViewportTask currentFrame = frame;
        boolean sameSize = false;
        if (currentFrame != null) {
            int check = stateCode + 63;
            stateMark = check % 128;
            if (check % 2 != 0) {
                ((Integer) OffscreenTarget.dispatch(new Object[]{currentFrame}, 961269228, -961269225, System.identityHashCode(currentFrame))).intValue();
                throw null;
            }
            // The frame is reused only when both its width and its height match. If either
            // differs, a new ViewportTask is built for the new size.
            if (((Integer) OffscreenTarget.dispatch(new Object[]{currentFrame}, 961269228, -961269225, System.identityHashCode(currentFrame))).intValue() == width) {
                sameSize = ((Integer) OffscreenTarget.dispatch(new Object[]{frame}, 1018490693, -1018490691, System.identityHashCode(frame))).intValue() == height;
            }
        }
        if (!sameSize) {
            frame = new ViewportTask(width, height, output_frame);
            stateMark = (stateCode + 83) % 128;
        }

        // Sample the external camera texture with the shared program
        GLES20.glUseProgram(programId);
        int uniformIdx = GLES20.glGetUniformLocation(programId, "iChannel0");
        int texObjIdx = 0;
        // Unit 0 is bound as GL_TEXTURE_EXTERNAL_OES, the target the fragment shader's
        // samplerExternalOES iChannel0 reads from.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + texObjIdx);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texObjId);
        GLES20.glUniform1i(uniformIdx, texObjIdx);

        int vPosition = GLES20.glGetAttribLocation(programId, "vPosition");
        GLES20.glEnableVertexAttribArray(vPosition);
        // Rebuilds the quad buffer if reset cleared it after this instance was constructed.
        if (vertexBuffer == null) {
            int check = stateCode + 75;
            stateMark = check % 128;
            if (check % 2 != 0) {
                dispatch(new Object[0], 1130602683, -1130602676, (int) System.currentTimeMillis());
                throw null;
            }
            dispatch(new Object[0], 1130602683, -1130602676, (int) System.currentTimeMillis());
        }
        GLES20.glVertexAttribPointer(vPosition, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        int vTexCoord = GLES20.glGetAttribLocation(programId, "vTexCoord");
        GLES20.glEnableVertexAttribArray(vTexCoord);
        // After reset this rebuilds from the textureCoords the class last stored, not from any new
        // coordinates.
        if (textureCoordBuffer == null) {
            stateCode = (stateMark + 37) % 128;
            dispatch(new Object[0], -1555999893, 1555999895, (int) System.currentTimeMillis());
            stateCode = (stateMark + 87) % 128;
        }
        GLES20.glVertexAttribPointer(vTexCoord, 2, GLES20.GL_FLOAT, false, 8, textureCoordBuffer);

        // Draw into the frame's render target
        OffscreenTarget.dispatch(new Object[]{frame}, 71856829, -71856829, System.identityHashCode(frame));
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // Four vertices in strip order bottom right, bottom left, top right, top left form two
        // triangles that cover the target.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        OffscreenTarget.dispatch(new Object[0], -984390949, 984390953, (int) System.currentTimeMillis());
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // The id passed on comes from OffscreenTarget for frame, queried after the quad has been
        // drawn.
        applyEffect(((Integer) OffscreenTarget.dispatch(new Object[]{frame}, -752632972, 752632973, System.identityHashCode(frame))).intValue(), width, height);
        // Incremented after applyEffect, so any bindSamplers call during the effect still sends
        // the index of the current frame.
        this.frameIndex = this.frameIndex + 1;
        stateMark = (stateCode + 121) % 128;
    }

    /**
     * Clears every shared piece so that isAvailable can report true again and the next constructor
     * rebuilds the buffers and program.
     */
    public final synchronized void reset() {
        int start = stateCode;
        stateMark = (start + 17) % 128;
        programId = 0;
        frame = null;
        vertexBuffer = null;
        texCoordBuffer = null;
        textureCoordBuffer = null;
        int check = start + 97;
        stateMark = check % 128;
        if (check % 2 != 0) {
            throw null;
        }
    }

    /**
     * Keys sum to 4, so this returns outputWidth: the frame's width, or the fallback width while
     * no frame exists.
     */
    public static int nextSeed() {
        return ((Integer) dispatch(new Object[0], -230384547, 230384551, (int) System.currentTimeMillis())).intValue();
    }

    /**
     * Keys sum to 6, so this returns outputHeight: the frame's height, or the fallback height
     * while no frame exists.
     */
    public static int nextIndex() {
        return ((Integer) dispatch(new Object[0], 496540154, -496540148, (int) System.currentTimeMillis())).intValue();
    }
}
