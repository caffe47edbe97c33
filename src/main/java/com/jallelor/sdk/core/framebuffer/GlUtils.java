/*
 * Builds OpenGL ES 2.0 shader programs and textures. Thin public and private wrappers pack their
 * arguments into an Object array and call dispatch, which picks a private worker from the sum of
 * two integer arguments. Raw resources are read into strings, compiled as two shaders and linked
 * into a program. Textures are generated, bound and given filter and wrap parameters. Workers call
 * dispatch again for their sub-steps and update the shared static counters seedCounter and
 * seedState, whose parity picks between branches.
 */
package com.jallelor.sdk.core.framebuffer;

import android.content.Context;
import android.opengl.GLES20;

import com.jallelor.sdk.core.logging.IPLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class GlUtils {
    // Counters that only steer the control flow of the methods below.
    private static int seedCounter = 1;
    /**
     * Held modulo 128 like seedCounter. Workers set each counter from the other plus a constant,
     * and the parity of that sum selects which branch runs.
     */
    private static int seedState;

    /**
     * Routes a call to the implementation picked by the selector arguments.
     */
    public static Object dispatch(Object[] args, int selector, int selectorOffset, int salt) {
        int notSelector = ~selector;
        int notSalt = ~salt;
        int notOffset = ~selectorOffset;
        int mask = ~(selector | notOffset | salt);
        // The bitwise terms reduce to selector + selectorOffset. Checked bit by bit, every
        // combination of selector, offset and salt bits adds exactly the selector and offset bits,
        // so salt never changes the target. For example loadProgram passes -1840573647 and
        // 1840573650, giving 3.
        int target = selector * 714 + selectorOffset * -712
                + (~(notSelector | selectorOffset) | ~(notSelector | notSalt) | mask) * -713
                + mask * 1426 + ~(notOffset | notSalt) * 713;
        // 1 reads a raw resource, 2 compiles a shader, 3 builds a program from two resources, 4
        // makes a default texture and 5 makes a texture for a given target. Any other sum, such as
        // the 0 from createProgram, links a program from source strings.
        switch (target) {
            case 1:
                return readRawResource(args);
            case 2:
                return compileShaderSource(args);
            case 3:
                return buildProgramFromResources(args);
            case 4: {
                int step = seedCounter + 48 - 1;
                seedState = step % 128;
                int stepParity = step % 2;
                // Re-enters dispatch with 635371432 + (-635371427) = 5, so the default texture
                // comes from case 5 with target 3553.
                int texture = ((Integer) dispatch(new Object[]{3553}, 635371432, -635371427, 3553)).intValue();
                int counter = seedCounter;
                int low = counter & 0x1b;
                int doubled = (counter ^ 0x1b | low) << 1;
                int negated = -((counter | 0x1b) & ~low);
                int next = (doubled ^ negated) + ((negated & doubled) << 1);
                seedState = next % 128;
                int nextParity = next % 2;
                return texture;
            }
            case 5: {
                int textureTarget = ((Number) args[0]).intValue();
                int counter = seedCounter;
                // (counter & 0x3b) + (counter | 0x3b) equals counter + 0x3b. With the initial
                // seedCounter of 1 this is 60, which is even, so the branch that generates one
                // texture name runs.
                int next = (counter & 0x3b) + (counter | 0x3b);
                seedState = next % 128;
                int[] textures;
                if (next % 2 != 0) {
                    textures = new int[0];
                    GLES20.glGenTextures(0, textures, 0);
                    GLES20.glBindTexture(textureTarget, textures[1]);
                } else {
                    textures = new int[1];
                    GLES20.glGenTextures(1, textures, 0);
                    GLES20.glBindTexture(textureTarget, textures[0]);
                }
                // In the even-step branch, target 36197 gets 9729 filtering and 33071 wrapping.
                // Any other target is configured through 3553 with 10497 wrapping, whatever value
                // was passed.
                if (textureTarget == 36197) {
                    int step = seedCounter + 29;
                    seedState = step % 128;
                    if (step % 2 != 0) {
                        GLES20.glTexParameterf(36197, 20757, 9729.0f);
                        GLES20.glTexParameterf(36197, 5468, 9729.0f);
                        GLES20.glTexParameteri(36197, 18905, 33071);
                        GLES20.glTexParameteri(36197, 14165, 33071);
                    } else {
                        GLES20.glTexParameterf(36197, 10241, 9729.0f);
                        GLES20.glTexParameterf(36197, 10240, 9729.0f);
                        GLES20.glTexParameteri(36197, 10242, 33071);
                        GLES20.glTexParameteri(36197, 10243, 33071);
                    }
                } else {
                    GLES20.glTexParameterf(3553, 10241, 9729.0f);
                    GLES20.glTexParameterf(3553, 10240, 9729.0f);
                    GLES20.glTexParameteri(3553, 10242, 10497);
                    GLES20.glTexParameteri(3553, 10243, 10497);
                    int paramCounter = seedCounter;
                    int paramNext = (paramCounter & 0xb) + (paramCounter | 0xb);
                    seedState = paramNext % 128;
                    int paramParity = paramNext % 2;
                }
                // The first generated name is returned. seedCounter is then advanced to seedState
                // + 0x41, because (s & 0x41) + (s | 0x41) equals s + 0x41.
                int textureId = textures[0];
                int state = seedState;
                int stateNext = (state & 0x41) + (state | 0x41);
                seedCounter = stateNext % 128;
                int stateParity = stateNext % 2;
                return textureId;
            }
            default:
                return createProgramFromSources(args);
        }
    }

    /**
     * Reads the vertex and fragment raw resources through case 1 and hands both strings to the
     * default case. Java evaluates the nested calls left to right, so the vertex resource is read
     * first.
     */
    private static Object buildProgramFromResources(Object[] args) {
        Context context = (Context) args[0];
        int vertexRawId = ((Number) args[1]).intValue();
        int fragmentRawId = ((Number) args[2]).intValue();
        int counter = seedCounter;
        int flipped = counter ^ 0x2f;
        int doubled = (counter & 0x2f | flipped) << 1;
        int negated = -flipped;
        // doubled is 2 * (counter | 0x2f) and negated is -(counter ^ 0x2f), and the final
        // expression reduces to their sum, seedCounter + 0x2f. With seedCounter 1 this is 48,
        // which is even, so the second branch builds and returns the program.
        int next = ((doubled | negated) << 1) - (doubled ^ negated);
        seedState = next % 128;
        int program;
        if (next % 2 != 0) {
            program = ((Integer) dispatch(new Object[]{(String) dispatch(new Object[]{context, vertexRawId}, -2065512247,
                    2065512248, vertexRawId),
                    (String) dispatch(new Object[]{context, fragmentRawId}, -2065512247, 2065512248, fragmentRawId)},
                    1458686889, -1458686889, (int) System.currentTimeMillis())).intValue();
            int crash = 47 / 0;
        } else {
            program = ((Integer) dispatch(new Object[]{(String) dispatch(new Object[]{context, vertexRawId}, -2065512247,
                    2065512248, vertexRawId),
                    (String) dispatch(new Object[]{context, fragmentRawId}, -2065512247, 2065512248, fragmentRawId)},
                    1458686889, -1458686889, (int) System.currentTimeMillis())).intValue();
        }
        return program;
    }

    /**
     * Compiles vertexSource as type 35633 and fragmentSource as 35632 through case 2, then
     * attaches both to a new program and links it. It returns 0 when the vertex shader or
     * glCreateProgram yields 0.
     */
    private static Object createProgramFromSources(Object[] args) {
        Integer failure = 0;
        String vertexSource = (String) args[0];
        String fragmentSource = (String) args[1];
        int state = seedState;
        int low = state & 0x2d;
        // Reduces to seedState + 0x2d, since ~-x is x - 1. The result is stored in seedCounter,
        // and its parity chooses between the two paths below.
        int next = ((state ^ 0x2d | low) << 1) - ~-((state | 0x2d) & ~low) - 1;
        seedCounter = next % 128;
        if (next % 2 == 0) {
            ((Integer) dispatch(new Object[]{35633, vertexSource}, -1388422626, 1388422628, 35633)).intValue();
            throw null;
        }
        int vertexShader = ((Integer) dispatch(new Object[]{35633, vertexSource}, -1388422626, 1388422628, 35633)).intValue();
        if (vertexShader == 0) {
            int vertexState = seedState;
            int vertexNext = ((vertexState | 0x21) << 1) - (vertexState ^ 0x21);
            seedCounter = vertexNext % 128;
            int vertexParity = vertexNext % 2;
            return failure;
        }
        // Reached only after the vertex shader compiled, so a failed vertex stage never creates a
        // fragment shader.
        int pixelShader = ((Integer) dispatch(new Object[]{35632, fragmentSource}, -1388422626, 1388422628, 35632)).intValue();
        if (pixelShader == 0) {
            int pixelCounter = seedCounter;
            int flipped = pixelCounter ^ 0x57;
            int carry = (pixelCounter & 0x57) << 1;
            int pixelNext = (flipped & carry) + (carry | flipped);
            seedState = pixelNext % 128;
            return pixelNext % 2 != 0 ? 1 : 0;
        }
        int program = GLES20.glCreateProgram();
        if (program != 0) {
            GLES20.glAttachShader(program, vertexShader);
            GLES20.glAttachShader(program, pixelShader);
            // The handle is returned straight after glLinkProgram, with both shader objects still
            // attached.
            GLES20.glLinkProgram(program);
            int linkState = seedState;
            int linkNext = ((linkState | 7) << 1) - (linkState ^ 7);
            seedCounter = linkNext % 128;
            int linkParity = linkNext % 2;
            return program;
        }
        System.currentTimeMillis();
        System.currentTimeMillis();
        return failure;
    }

    /**
     * Creates a shader of the given type, uploads and compiles the source, and reads status 35713
     * into a one-element array. A nonzero status returns the shader handle.
     */
    private static Object compileShaderSource(Object[] args) {
        int type = ((Number) args[0]).intValue();
        String shaderCode = (String) args[1];
        int counter = seedCounter;
        // The first term is counter XOR 0x67 and the second adds the doubled AND carry, so next
        // equals seedCounter + 0x67.
        int next = (counter & ~0x67 | ~counter & 0x67) + ((counter & 0x67) << 1);
        seedState = next % 128;
        int parity = next % 2;
        int shader = GLES20.glCreateShader(type);
        if (shader != 0) {
            GLES20.glShaderSource(shader, shaderCode);
            GLES20.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, 35713, compiled, 0);
            if (compiled[0] != 0) {
                int state = seedState;
                int low = state & 0x5f;
                int merged = -(-(state ^ 0x5f | low));
                int compiledNext = ((low | merged) << 1) - (merged ^ low);
                seedCounter = compiledNext % 128;
                int compiledParity = compiledNext % 2;
                return shader;
            }
            int step = seedCounter + 50;
            int stepNext = ((step | 0xffffffff) << 1) - ~step;
            seedState = stepNext % 128;
            int stepParity = stepNext % 2;
            // The compiler info log is read and logged under the tag "MyGLUtils" through IPLog's
            // dispatcher. This has to happen before glDeleteShader, which follows.
            IPLog.dispatchCall(new Object[]{"MyGLUtils", GLES20.glGetShaderInfoLog(shader)}, 2047510477, -2047510476,
                    (int) System.currentTimeMillis());
            GLES20.glDeleteShader(shader);
            int deleteState = seedState;
            int deleteLow = deleteState & 0x77;
            int doubled = (deleteState ^ 0x77 | deleteLow) << 1;
            int negated = -((deleteState | 0x77) & ~deleteLow);
            int deleteNext = (doubled & negated) + (negated | doubled);
            seedCounter = deleteNext % 128;
            if (deleteNext % 2 == 0) {
                throw null;
            }
            // A failed compile yields 0, which createProgramFromSources treats as a failed stage.
            return 0;
        }
        int failCounter = seedCounter;
        int failNext = ((failCounter | 0x1c) << 1) - (failCounter ^ 0x1c) - 0 - 1;
        seedState = failNext % 128;
        int result = failNext % 2 != 0 ? 1 : 0;
        int failLow = failCounter & 0x5f;
        int failMerged = -(-(failCounter ^ 0x5f | failLow));
        int finalNext = (failLow & failMerged) + (failMerged | failLow);
        seedState = finalNext % 128;
        if (finalNext % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return result;
    }

    /**
     * Copies a raw resource byte by byte into a ByteArrayOutputStream and converts it with the
     * platform default charset. An IOException yields an empty string.
     */
    private static Object readRawResource(Object[] args) {
        Context context = (Context) args[0];
        int resId = ((Number) args[1]).intValue();
        String text;
        try {
            InputStream stream = context.getResources().openRawResource(resId);
            OutputStream out = new ByteArrayOutputStream();
            int read = stream.read();
            int counter = seedCounter;
            int next = (counter & 0x61) + (counter | 0x61);
            seedState = next % 128;
            int parity = next % 2;
            // read() returns -1 at end of stream. Because of the read before the loop, an empty
            // resource skips the loop and produces an empty string.
            while (read != -1) {
                int loopCounter = seedCounter;
                int doubled = (loopCounter | 0x71) << 1;
                int negated = -(~loopCounter & 0x71 | loopCounter & ~0x71);
                // Reduces to seedCounter + 0x71. seedCounter is not changed inside the loop, so
                // every iteration takes the same branch. With seedCounter 1 the sum is 114, which
                // is even, so bytes are copied and the next one is read.
                int loopNext = (doubled ^ negated) + ((negated & doubled) << 1);
                seedState = loopNext % 128;
                if (loopNext % 2 == 0) {
                    out.write(read);
                    read = stream.read();
                    continue;
                }
                out.write(read);
                stream.read();
                ((Object) null).hashCode();
                throw null;
            }
            text = out.toString();
            stream.close();
            int endCounter = seedCounter;
            int endDoubled = (endCounter ^ 0x3f | endCounter & 0x3f) << 1;
            int endNegated = -(~endCounter & 0x3f | endCounter & ~0x3f);
            int endNext = (endDoubled ^ endNegated) + ((endNegated & endDoubled) << 1);
            seedState = endNext % 128;
            int endParity = endNext % 2;
        } catch (IOException e) {
            text = "";
        }
        int finalCounter = seedCounter;
        int finalNext = (finalCounter ^ 0x33) + ((finalCounter & 0x33) << 1);
        seedState = finalNext % 128;
        int finalParity = finalNext % 2;
        return text;
    }

    private static String readResourceText(Context context, int resId) {
        // -2065512247 + 2065512248 = 1 routes to readRawResource, and resId as salt has no effect
        // on routing.
        return (String) dispatch(new Object[]{context, resId}, -2065512247, 2065512248, resId);
    }

    private static int compileShader(int type, String shaderCode) {
        // -1388422626 + 1388422628 = 2 routes to compileShaderSource.
        return ((Integer) dispatch(new Object[]{type, shaderCode}, -1388422626, 1388422628, type)).intValue();
    }

    public static int createProgram(String vertexSource, String fragmentSource) {
        // 1458686889 - 1458686889 = 0, which falls to the default case. The timestamp salt does
        // not affect routing.
        return ((Integer) dispatch(new Object[]{vertexSource, fragmentSource}, 1458686889, -1458686889,
                (int) System.currentTimeMillis())).intValue();
    }

    public static int loadProgram(Context context, int vertexRawId, int fragmentRawId) {
        // -1840573647 + 1840573650 = 3 routes to buildProgramFromResources.
        return ((Integer) dispatch(new Object[]{context, vertexRawId, fragmentRawId}, -1840573647, 1840573650,
                vertexRawId)).intValue();
    }

    public static int createTexture(int textureTarget) {
        // 635371432 - 635371427 = 5, the case that generates, binds and parameterizes a texture.
        return ((Integer) dispatch(new Object[]{textureTarget}, 635371432, -635371427, textureTarget)).intValue();
    }

    public static int createDefaultTexture() {
        // 737190389 - 737190385 = 4, which takes no arguments and re-enters case 5 with target
        // 3553.
        return ((Integer) dispatch(new Object[0], 737190389, -737190385, (int) System.currentTimeMillis())).intValue();
    }
}
