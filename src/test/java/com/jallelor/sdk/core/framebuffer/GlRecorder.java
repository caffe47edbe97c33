/*
 * Stands in for GLES20 under Robolectric. Every call it implements either hands out an id from one
 * shared counter or records the request into public static collections that tests read back.
 * Shaders, programs, uniform locations, textures, framebuffers and renderbuffers all take ids from
 * that counter, so after clear() ids start at 1, never repeat within a test, and 0 never names an
 * object. The current program, bound framebuffer, active unit and per-unit textures are mirrored
 * in private fields, so glDrawArrays can record a Draw from whatever was bound at that moment.
 * Everything is static, so tests must call clear() between cases.
 */
package com.jallelor.sdk.core.framebuffer;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test shadow of GLES20 that hands out ids and records what the code asks of GL: shader sources,
 * uniform uploads by name, and each draw with its program, target framebuffer and input textures.
 */
@Implements(GLES20.class)
public class GlRecorder {
    /**
     * One glDrawArrays call: the program in use, the framebuffer bound (0 for the default one) and
     * the textures on units 0 and 1 at that moment.
     */
    public static final class Draw {
        public final int program, framebuffer, input0, input1;

        Draw(int program, int framebuffer, int input0, int input1) {
            this.program = program;
            this.framebuffer = framebuffer;
            this.input0 = input0;
            this.input1 = input1;
        }
    }

    /**
     * One uniform upload, labelled with the program and name that glGetUniformLocation was asked
     * for; integer uploads are stored as floats.
     */
    public static final class Uniform {
        public final int program;
        public final String name;
        public final float[] values;

        Uniform(int program, String name, float[] values) {
            this.program = program;
            this.name = name;
            this.values = values;
        }
    }

    /** Shader type (GL_VERTEX_SHADER or GL_FRAGMENT_SHADER) whose compile fails; 0 for none. */
    public static int failingShaderType;
    /**
     * Shader id to the source given by glShaderSource; a second call for the same shader replaces
     * it.
     */
    public static final Map<Integer, String> sources = new HashMap<>();
    /**
     * Program id to its shader ids in attach order; glCreateProgram puts the empty list that
     * glAttachShader appends to.
     */
    public static final Map<Integer, List<Integer>> attached = new HashMap<>();
    /** The texture attached to each framebuffer. */
    public static final Map<Integer, Integer> framebufferTexture = new HashMap<>();
    /**
     * Every recorded upload from all programs, oldest first; lastUniform and uniformNames scan it.
     */
    public static final List<Uniform> uniforms = new ArrayList<>();
    public static final List<Draw> draws = new ArrayList<>();
    public static final List<int[]> viewports = new ArrayList<>();
    /**
     * Ids passed to glDeleteShader in call order, duplicates kept.
     */
    public static final List<Integer> deletedShaders = new ArrayList<>();
    /** The vTexCoord values of each draw's program, in order. */
    public static final List<float[]> texCoords = new ArrayList<>();
    /**
     * Shader id to the type given to glCreateShader, which glGetShaderiv compares with
     * failingShaderType.
     */
    private static final Map<Integer, Integer> shaderTypes = new HashMap<>();
    /**
     * "program:name" to its location, so asking twice gives the same location.
     */
    private static final Map<String, Integer> locations = new HashMap<>();
    /**
     * Reverse of locations: location to {program as text, name}, used by upload to label a
     * Uniform.
     */
    private static final Map<Integer, String[]> locationNames = new HashMap<>();
    /**
     * Texture bound on each of 32 units, indexed by glActiveTexture's argument minus GL_TEXTURE0.
     */
    private static final int[] unitTextures = new int[32];
    private static int nextId, program, framebuffer, unit;

    /**
     * Resets the id counter and current bindings along with the records, so the next test sees ids
     * from 1 again and no failing shader type.
     */
    public static void clear() {
        failingShaderType = 0;
        for (Map<?, ?> map : List.of(sources, attached, framebufferTexture, shaderTypes, locations, locationNames)) {
            map.clear();
        }
        uniforms.clear();
        draws.clear();
        viewports.clear();
        deletedShaders.clear();
        texCoords.clear();
        nextId = program = framebuffer = unit = 0;
    }

    /** The sources of the shaders attached to a program, vertex first. */
    public static List<String> programSources(int program) {
        List<String> result = new ArrayList<>();
        for (int shader : attached.get(program)) {
            result.add(sources.get(shader));
        }
        return result;
    }

    /** Names of the uniforms uploaded to a program, in upload order. */
    public static List<String> uniformNames(int program) {
        List<String> names = new ArrayList<>();
        for (Uniform uniform : uniforms) {
            if (uniform.program == program) {
                names.add(uniform.name);
            }
        }
        return names;
    }

    /** The values last uploaded under a name, or null. */
    public static float[] lastUniform(String name) {
        float[] values = null;
        // Scans uploads from every program and keeps the latest match, so if two programs use one
        // name, the later upload wins.
        for (Uniform uniform : uniforms) {
            if (uniform.name.equals(name)) {
                values = uniform.values;
            }
        }
        return values;
    }

    /**
     * Pre-increment: the first id after clear() is 1, leaving 0 to mean no object.
     */
    private static int id() {
        return ++nextId;
    }

    /**
     * Only locations handed out by glGetUniformLocation are recorded; any other location, such as
     * -1, is dropped without error.
     */
    private static void upload(int location, float... values) {
        String[] key = locationNames.get(location);
        if (key != null) {
            uniforms.add(new Uniform(Integer.parseInt(key[0]), key[1], values));
        }
    }

    /**
     * Reads through a duplicate, so the caller's buffer position stays where it was; copying
     * starts at the current position and takes exactly the given number of floats.
     */
    private static float[] read(FloatBuffer buffer, int floats) {
        float[] values = new float[floats];
        buffer.duplicate().get(values);
        return values;
    }

    @Implementation
    protected static int glCreateShader(int type) {
        int shader = id();
        shaderTypes.put(shader, type);
        return shader;
    }

    @Implementation
    protected static void glShaderSource(int shader, String source) {
        sources.put(shader, source);
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, int[] params, int offset) {
        // Answers every pname with 1 unless the shader's type equals failingShaderType; no shader
        // type is 0, so the default of 0 lets every compile succeed.
        params[offset] = shaderTypes.get(shader) == failingShaderType ? 0 : 1;
    }

    @Implementation
    protected static String glGetShaderInfoLog(int shader) {
        return "compile error";
    }

    @Implementation
    protected static void glDeleteShader(int shader) {
        deletedShaders.add(shader);
    }

    @Implementation
    protected static int glCreateProgram() {
        int created = id();
        attached.put(created, new ArrayList<>());
        return created;
    }

    @Implementation
    protected static void glAttachShader(int program, int shader) {
        attached.get(program).add(shader);
    }

    @Implementation
    protected static void glUseProgram(int used) {
        program = used;
    }

    @Implementation
    protected static int glGetUniformLocation(int program, String name) {
        // Example: program 5 asking for "iTime" gets key "5:iTime" and one fresh id, which later
        // glUniform calls translate back to that program and name.
        String key = program + ":" + name;
        if (!locations.containsKey(key)) {
            int location = id();
            locations.put(key, location);
            locationNames.put(location, new String[]{String.valueOf(program), name});
        }
        return locations.get(key);
    }

    @Implementation
    protected static void glUniform1i(int location, int x) {
        upload(location, x);
    }

    @Implementation
    protected static void glUniform1f(int location, float x) {
        upload(location, x);
    }

    @Implementation
    protected static void glUniform1fv(int location, int count, FloatBuffer v) {
        upload(location, read(v, count));
    }

    @Implementation
    protected static void glUniform2fv(int location, int count, FloatBuffer v) {
        // count vectors of two floats each, so count 3 reads 6 floats; the 3fv and 4fv forms scale
        // the same way.
        upload(location, read(v, count * 2));
    }

    @Implementation
    protected static void glUniform3fv(int location, int count, FloatBuffer v) {
        upload(location, read(v, count * 3));
    }

    @Implementation
    protected static void glUniform4fv(int location, int count, FloatBuffer v) {
        upload(location, read(v, count * 4));
    }

    @Implementation
    protected static int glGetAttribLocation(int program, String name) {
        // vTexCoord always gets slot 1 and every other attribute slot 0, which is how
        // glVertexAttribPointer tells texture coordinates apart.
        return name.equals("vTexCoord") ? 1 : 0;
    }

    @Implementation
    protected static void glVertexAttribPointer(int indx, int size, int type, boolean normalized, int stride, Buffer ptr) {
        if (indx == 1) {
            // Records 8 floats (four 2D coordinates) from the buffer's current position; other
            // indices are not recorded.
            texCoords.add(read((FloatBuffer) ptr, 8));
        }
    }

    @Implementation
    protected static void glGenTextures(int n, int[] textures, int offset) {
        // Fills only the slot at offset, whatever n is.
        textures[offset] = id();
    }

    @Implementation
    protected static void glGenFramebuffers(int n, int[] framebuffers, int offset) {
        framebuffers[offset] = id();
    }

    @Implementation
    protected static void glGenRenderbuffers(int n, int[] renderbuffers, int offset) {
        renderbuffers[offset] = id();
    }

    @Implementation
    protected static void glActiveTexture(int texture) {
        // GL_TEXTURE1 gives unit 1; that unit picks the unitTextures slot that glBindTexture
        // writes.
        unit = texture - GLES20.GL_TEXTURE0;
    }

    @Implementation
    protected static void glBindTexture(int target, int texture) {
        // The target is ignored, so any bind replaces what the active unit held.
        unitTextures[unit] = texture;
    }

    @Implementation
    protected static void glBindFramebuffer(int target, int bound) {
        framebuffer = bound;
    }

    @Implementation
    protected static void glFramebufferTexture2D(int target, int attachment, int textarget, int texture, int level) {
        // Attaches to the framebuffer bound last, so binding must come before attaching; a second
        // attach to the same framebuffer replaces the first.
        framebufferTexture.put(framebuffer, texture);
    }

    @Implementation
    protected static void glViewport(int x, int y, int width, int height) {
        viewports.add(new int[]{x, y, width, height});
    }

    @Implementation
    protected static void glDrawArrays(int mode, int first, int count) {
        // Captures the bindings at call time; mode, first and count are not kept.
        draws.add(new Draw(program, framebuffer, unitTextures[0], unitTextures[1]));
    }
}
