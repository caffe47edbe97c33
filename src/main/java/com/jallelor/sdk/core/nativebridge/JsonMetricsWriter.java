/*
 * Writes quality parameters and quality reports into an org.json JSONObject, with every write
 * routed through dispatch, whose selector works out to key plus salt: 1 puts a single finite
 * Double, 2 writes a report, and any other value writes a QualityParams. The report path calls
 * dispatch again to write its params first. The params path calls dispatch once per camera field,
 * so each of those fields passes through the finite-Double filter. Each path also advances the
 * shared static counters opIndex and opState, and in places their parity decides whether a call
 * returns or ends in an exception. Any Throwable, including JSONException, leaves through rethrow
 * unchanged.
 */
package com.jallelor.sdk.core.nativebridge;

import com.jallelor.sdk.core.analysis.QualityParams;
import com.jallelor.sdk.core.analysis.QualityReport;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static state and helpers; the three wrappers at the bottom each pass a fixed key and
 * salt pair into dispatch.
 */
final class JsonMetricsWriter {
    /**
     * Starts at 1. Every update stores a counter plus a positive constant, reduced modulo 128, so
     * the value stays in 0 to 127.
     */
    private static int opIndex = 1;
    /**
     * Starts at 0 and is updated the same way; most updates read one counter and write the other.
     */
    private static int opState;

    // Picks the handler from the key arguments: 1 writes a checked double, 2 writes a report, else the quality params.
    public static Object dispatch(Object[] args, int key, int salt, int noise) {
        // The whole body sits in a try, so any failure, including a JSONException from put, is
        // passed on by rethrow without wrapping.
        try {
            int notKey = ~key;
            int notSalt = ~salt;
            // Checked bit by bit, these terms reduce to key + salt and noise cancels out, so the
            // time passed as noise never changes the choice. Example: -1766963973 + 1766963974 = 1
            // selects putDoubleChecked, 1231541573 + -1231541571 = 2 selects putCaseState, and
            // -2057313039 + 2057313039 = 0 falls to the params writer.
            int selector = key * 70 + salt * -68 + (~(notKey | notSalt | noise) | ~(key | salt | noise)) * 69
                    + (~(salt | noise) | (~(notKey | noise) | ~(notKey | salt))) * -69 + ~(key | notSalt) * 69;
            Object result;
            if (selector != 1) {
                if (selector != 2) {
                    int zero = 0;
                    // Expects args[0] to be the target JSONObject and args[1] the QualityParams; a
                    // wrong type fails with ClassCastException here, before anything is written.
                    JSONObject json = (JSONObject) args[0];
                    QualityParams params = (QualityParams) args[1];
                    new HashMap<>();
                    // These plain fields are put directly, without the null, NaN and infinite
                    // filter that the camera fields at the end go through.
                    json.put("F", params.scale);
                    json.put("A", params.defaultLevel);
                    json.put("a", params.baselineY);
                    json.put("c", params.spread);
                    json.put("e", params.smoothedValue);
                    json.put("hMedian", params.loss);
                    json.put("hoMedian", params.scaledRate);
                    json.put("i", params.maxValue);
                    int glareMarker = params.isStable ? 49 : 43;
                    // The lighting flag starts at 1.0 and is only cleared further down, when
                    // sl is false.
                    double lightingFlag = 1.0;
                    double glareFlag;
                    // Each boolean check is written as a number: 1.0 when isStable is set, 0.0
                    // otherwise. Booleans are never written directly.
                    if (glareMarker != 43) {
                        int state = opState;
                        // This arithmetic equals opState + 49, and the next update equals opState
                        // + 25 and replaces it. With opState 0, opIndex is set to 49 and then to
                        // 25.
                        int next = ((state | 0x31) << 1) - ~-(state ^ 0x31) - 1;
                        opIndex = next % 128;
                        int parity = next % 2;
                        int again = (state & 0x19) + (state | 0x19);
                        opIndex = again % 128;
                        int parityAgain = again % 2;
                        glareFlag = 1.0;
                    } else {
                        int state = opIndex;
                        int common = state & 0x31;
                        // shifted is 2·(opIndex | 49) and negated is -(opIndex ^ 49); their sum is
                        // opIndex + 49, stored into opState modulo 128.
                        int shifted = (state ^ 0x31 | common) << 1;
                        int negated = -((state | 0x31) & ~common);
                        int next = (shifted ^ negated) + ((negated & shifted) << 1);
                        opState = next % 128;
                        int parity = next % 2;
                        glareFlag = 0.0;
                    }
                    json.put("qi", glareFlag);
                    json.put("n", params.ratio);
                    double blurFlag;
                    // The blur check gives 1.0 when isTracking is true and 0.0 when it is false.
                    if ((params.isTracking ? 15 : 86) != 15) {
                        int state = opIndex;
                        int common = state & 0x59;
                        // (state & 89) + (state | 89) equals state + 89, so opState becomes
                        // (opIndex + 89) % 128.
                        int next = common + (state ^ 0x59 | common);
                        opState = next % 128;
                        int parity = next % 2;
                        blurFlag = 0.0;
                    } else {
                        int base = opState + 84;
                        // ~base + 2·base is base - 1, so opIndex becomes (opState + 83) % 128.
                        int next = ~base + ((base & ~0) << 1);
                        opIndex = next % 128;
                        int parity = next % 2;
                        System.currentTimeMillis();
                        System.currentTimeMillis();
                        blurFlag = 1.0;
                    }
                    json.put("qn", blurFlag);
                    json.put("s", params.variance);
                    json.put("so", params.density);
                    json.put("t", params.noiseFloor);
                    double occlusionFlag;
                    // A true isDone does not fix the value. Here sum is opState + 111, and the
                    // flag is 1.0 when that sum is odd, that is, when opState is even. A false
                    // isDone always writes 0.0. Example: opState 4 gives sum 115, which is odd, so
                    // qt is 1.0.
                    if ((params.isDone ? 57 : 20) != 20) {
                        int state = opState;
                        int common = state & 0x6f;
                        int sum = common + (state ^ 0x6f | common);
                        int index = sum % 128;
                        opIndex = index;
                        occlusionFlag = (sum % 2 == 0 ? 88 : 77) != 77 ? 0.0 : 1.0;
                        // This is index + 121, stored into opState modulo 128.
                        int next = ((index | 0x7a) << 1) - (index ^ 0x7a) - 1;
                        opState = next % 128;
                        int parity = next % 2;
                    } else {
                        int state = opIndex;
                        // This equals opIndex + 11, stored into opState.
                        int next = ((state | 0xb) << 1) - (state ^ 0xb);
                        opState = next % 128;
                        int parity = next % 2;
                        occlusionFlag = 0.0;
                    }
                    json.put("qt", occlusionFlag);
                    json.put("v", params.lastValue);
                    json.put("z", params.offset);
                    json.put("vo", params.previousValue);
                    double eyesFlag;
                    // The eyes check gives 1.0 for tb and 0.0 otherwise. The mouth,
                    // pose and roll checks below follow the same true-to-1.0 rule.
                    if ((params.tb ? 1 : 0) != 1) {
                        int state = opState;
                        int common = state & 0x49;
                        // merged is state | 73, and the next step sums to state + 73, stored into
                        // opIndex.
                        int merged = -(-(state ^ 0x49 | common));
                        int next = ((common | merged) << 1) - (merged ^ common);
                        opIndex = next % 128;
                        int parity = next % 2;
                        eyesFlag = 0.0;
                    } else {
                        int state = opIndex;
                        int common = state & 0x5d;
                        // sum is opIndex + 93, which goes into opState, and the steps after it add
                        // 71 more into opIndex.
                        int merged = state ^ 0x5d | common;
                        int sum = ((common | merged) << 1) - (merged ^ common);
                        int index = sum % 128;
                        opState = index;
                        int parity = sum % 2;
                        int flipped = index ^ 0x47;
                        int shifted = (index & 0x47 | flipped) << 1;
                        int negated = -flipped;
                        int next = (shifted & negated) + (shifted | negated);
                        opIndex = next % 128;
                        int parityAgain = next % 2;
                        eyesFlag = 1.0;
                    }
                    json.put("tb", eyesFlag);
                    double mouthFlag;
                    if ((params.tc ? 43 : 37) != 43) {
                        int state = opState;
                        // (state ^ 88) + 2·(state & 88) is state + 88, so opIndex becomes (opState
                        // + 87) % 128.
                        int next = (state ^ 0x58) + ((state & 0x58) << 1) - 1;
                        opIndex = next % 128;
                        int parity = next % 2;
                        mouthFlag = 0.0;
                    } else {
                        // opState becomes (opIndex + 33) % 128, and the steps after it add 35 into
                        // opIndex.
                        int sum = opIndex + 34 - 1;
                        int index = sum % 128;
                        opState = index;
                        int parity = sum % 2;
                        int common = index & 0x23;
                        int shifted = (index ^ 0x23 | common) << 1;
                        int negated = -((index | 0x23) & ~common);
                        int next = ((shifted | negated) << 1) - (shifted ^ negated);
                        opIndex = next % 128;
                        int parityAgain = next % 2;
                        mouthFlag = 1.0;
                    }
                    json.put("tc", mouthFlag);
                    double poseFlag;
                    // The condition is true when tf is true, so that case writes 1.0.
                    if ((!params.tf ? 1 : zero) != 1) {
                        int base = opState + 40;
                        // (base | -1) is -1, so sum is base - 1, which is opState + 39, into
                        // opIndex. The next update adds -1 to index + 118, giving index + 117 into
                        // opState.
                        int sum = ((base | 0xffffffff) << 1) - ~base;
                        int index = opIndex = sum % 128;
                        int parity = sum % 2;
                        int rebased = index + 118;
                        int next = (rebased & ~0) + (rebased | 0xffffffff);
                        opState = next % 128;
                        int parityAgain = next % 2;
                        poseFlag = 1.0;
                    } else {
                        int state = opIndex;
                        // (state & 61) + (state | 61) equals state + 61.
                        int next = (state & 0x3d) + (state | 0x3d);
                        opState = next % 128;
                        int parity = next % 2;
                        poseFlag = 0.0;
                    }
                    json.put("tf", poseFlag);
                    json.put("sd", params.sd);
                    double rollFlag;
                    if ((params.su ? 43 : 30) != 43) {
                        int state = opState;
                        // This equals opState + 15, stored into opIndex.
                        int next = ((state | 0xf) << 1) - (state ^ 0xf);
                        opIndex = next % 128;
                        int parity = next % 2;
                        rollFlag = 0.0;
                    } else {
                        int state = opIndex;
                        // Both writes to opState read the same state, so opIndex + 15 is replaced
                        // by opIndex + 21.
                        int next = ((state | 0xf) << 1) - (state ^ 0xf);
                        opState = next % 128;
                        int parity = next % 2;
                        int again = (state & 0x15) + (state | 0x15);
                        opState = again % 128;
                        int parityAgain = again % 2;
                        rollFlag = 1.0;
                    }
                    json.put("su", rollFlag);
                    // The lighting flag becomes 0.0 only when sl is false; otherwise it
                    // keeps its initial 1.0.
                    if ((params.sl ? 80 : 66) != 80) {
                        // opIndex becomes (opState + 39) % 128.
                        int next = opState + 40 - 1;
                        opIndex = next % 128;
                        int parity = next % 2;
                        lightingFlag = 0.0;
                    } else {
                        int base = opIndex + 94;
                        // This is base - 1, so opState becomes (opIndex + 93) % 128, while
                        // lightingFlag keeps 1.0.
                        int next = ~base + ((base & ~0) << 1);
                        opState = next % 128;
                        int parity = next % 2;
                    }
                    json.put("sl", lightingFlag);
                    json.put("p", params.elapsedSeconds);
                    // Each camera field goes through dispatch with key plus salt equal to 1.
                    // putDoubleChecked therefore writes the field only when it is a finite,
                    // non-null Double, and otherwise leaves the key absent. Each of these calls
                    // also moves both counters.
                    dispatch(new Object[]{json, "sa", params.subjectArea}, -1766963973, 1766963974,
                            (int) System.currentTimeMillis());
                    dispatch(new Object[]{json, "sb", params.brightness}, -1766963973, 1766963974,
                            (int) System.currentTimeMillis());
                    dispatch(new Object[]{json, "eb", params.exposureBias}, -1766963973, 1766963974,
                            (int) System.currentTimeMillis());
                    dispatch(new Object[]{json, "mm", params.meteringMode}, -1766963973, 1766963974,
                            (int) System.currentTimeMillis());
                    dispatch(new Object[]{json, "cs", params.colorSpace}, -1766963973, 1766963974,
                            (int) System.currentTimeMillis());
                    dispatch(new Object[]{json, "sm", params.sensingMethod}, -1766963973, 1766963974,
                            (int) System.currentTimeMillis());
                    dispatch(new Object[]{json, "cc", params.componentsConfiguration}, -1766963973, 1766963974,
                            (int) System.currentTimeMillis());
                    dispatch(new Object[]{json, "st", params.saturation}, -1766963973, 1766963974,
                            (int) System.currentTimeMillis());
                    dispatch(new Object[]{json, "ct", params.contrast}, -1766963973, 1766963974,
                            (int) System.currentTimeMillis());
                    dispatch(new Object[]{json, "gc", params.gainControl}, -1766963973, 1766963974,
                            (int) System.currentTimeMillis());
                    dispatch(new Object[]{json, "wb", params.whiteBalance}, -1766963973, 1766963974,
                            (int) System.currentTimeMillis());
                    dispatch(new Object[]{json, "dr", params.subjectDistanceRange}, -1766963973, 1766963974,
                            (int) System.currentTimeMillis());
                    dispatch(new Object[]{json, "ma", params.maxApertureValue}, -1766963973, 1766963974,
                            (int) System.currentTimeMillis());
                    dispatch(new Object[]{json, "sf", params.spatialFrequencyResponse}, -1766963973, 1766963974,
                            (int) System.currentTimeMillis());
                    // rest is state ^ 25 and doubled is 2·(state & 25), so opState becomes
                    // (opIndex + 25) % 128.
                    int state = opIndex;
                    int common = state & 0x19;
                    int rest = (state | 0x19) & ~common;
                    int doubled = -(-(common << 1));
                    int next = (rest & doubled) + (rest | doubled);
                    opState = next % 128;
                    int parity = next % 2;
                    // The params path returns null; its output is only the entries added to the
                    // passed JSONObject.
                    result = null;
                } else {
                    result = putCaseState(args);
                }
            } else {
                result = putDoubleChecked(args);
            }
            return result;
        } catch (Throwable thrown) {
            // rethrow itself throws, so this throw is never reached; writing it as a throw lets
            // the method compile without a return value.
            throw rethrow(thrown);
        }
    }

    // Puts the value only when it is neither null, NaN nor infinite.
    private static Object putDoubleChecked(Object[] args) {
        try {
            // args[1] is the key and args[2] a Double. A primitive double placed in the Object
            // array arrives boxed, so the cast works either way.
            JSONObject json = (JSONObject) args[0];
            String key = (String) args[1];
            Double value = (Double) args[2];
            int state = opState;
            // mixed is opState + 52 and next is mixed - 1, so opIndex becomes (opState + 51) %
            // 128, and the next step replaces it.
            int mixed = ((state | 0x34) << 1) - (state ^ 0x34);
            int next = ~mixed + ((mixed & ~0) << 1);
            opIndex = next % 128;
            int parity = next % 2;
            if ((value != null ? 0 : 1) == 0) {
                int common = state & 0x25;
                int merged = -(-(state ^ 0x25 | common));
                // common plus merged is state + 37, so opIndex becomes (opState + 37) % 128.
                int sum = (common ^ merged) + ((merged & common) << 1);
                opIndex = sum % 128;
                int sumParity = sum % 2;
                if ((!value.isNaN() ? 0 : 1) != 1) {
                    int current = opIndex;
                    // step is opIndex + 39, which has the same parity as opState on entry. An odd
                    // entry opState ends here in a NullPointerException, passed through rethrow
                    // before anything is written.
                    int step = (current ^ 0x28) + ((current & 0x28) << 1) - 0 - 1;
                    opState = step % 128;
                    if ((step % 2 != 0 ? 1 : 0) == 1) {
                        value.isInfinite();
                        throw null;
                    }
                    // Infinite values skip the put, as null and NaN do above, so the key is left
                    // absent rather than set.
                    if ((!value.isInfinite() ? 1 : 0) == 1) {
                        int latest = opState;
                        // Reaching here needs an even step, so latest is even and finalStep,
                        // latest + 107, is odd, which makes the test below false. Example: latest
                        // 76 gives 183. The later put is the one that runs.
                        int finalStep = (latest & 0x6c) + (latest | 0x6c) - 0 - 1;
                        opIndex = finalStep % 128;
                        if ((finalStep % 2 == 0 ? 76 : 9) != 9) {
                            json.put(key, value);
                            throw null;
                        }
                        json.put(key, value);
                    }
                }
            }
            int tail = opState;
            // end is opState + 35. After a put or an infinite value, opState is even, so end is
            // odd and null is returned. A null or NaN value leaves opState as it was on entry, so
            // an odd entry value makes end even and ends in a NullPointerException here.
            int end = ((tail | 0x23) << 1) - (tail ^ 0x23);
            opIndex = end % 128;
            if ((end % 2 == 0 ? 62 : 41) != 41) {
                ((Object) null).hashCode();
                throw null;
            }
            return null;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Writes a QualityReport: its params go through dispatch with key plus salt equal to 0,
     * followed by time, state and, when confidence is non-null, sLux.
     */
    private static Object putCaseState(Object[] args) {
        try {
            int zero = 0;
            JSONObject json = (JSONObject) args[0];
            QualityReport report = (QualityReport) args[1];
            // step is opState + 61, so the full path below runs when opState is even. With an odd
            // opState, the lower path writes params, time and state and then throws a
            // NullPointerException through rethrow, without writing sLux.
            int step = opState + 62 - 1;
            opIndex = step % 128;
            if ((step % 2 == 0 ? 70 : 74) == 74) {
                dispatch(new Object[]{json, report.params}, -2057313039, 2057313039, (int) System.currentTimeMillis());
                json.put("time", report.timestampMs);
                json.put("state", report.label);
                // A null confidence leaves sLux absent instead of writing a null entry.
                if ((report.confidence == null ? 1 : zero) != 1) {
                    // Both writes to opIndex read opState, so only the second, opState + 89,
                    // remains.
                    int before = opState + 10 - 1;
                    opIndex = before % 128;
                    int beforeParity = before % 2;
                    json.put("sLux", report.confidence);
                    int after = opState + 90 - 1;
                    opIndex = after % 128;
                    int afterParity = after % 2;
                }
                int state = opState;
                // flipped is state ^ 103 and doubled is 2·(state & 103); their sum is state + 103,
                // stored into opIndex.
                int flipped = state & ~0x67 | ~state & 0x67;
                int doubled = -(-((state & 0x67) << 1));
                int next = (flipped & doubled) + (doubled | flipped);
                opIndex = next % 128;
                int parity = next % 2;
                return null;
            }
            dispatch(new Object[]{json, report.params}, -2057313039, 2057313039, (int) System.currentTimeMillis());
            json.put("time", report.timestampMs);
            json.put("state", report.label);
            Float confidence = report.confidence;
            throw null;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Key plus salt is 2, so the report branch runs. JSONException is declared, but dispatch lets
     * it out unchecked through rethrow.
     */
    static void writeCase(JSONObject obj, QualityReport report) throws JSONException {
        dispatch(new Object[]{obj, report}, 1231541573, -1231541571, (int) System.currentTimeMillis());
    }

    /**
     * Key plus salt is 1, which reaches putDoubleChecked.
     */
    private static void putDouble(JSONObject jSONObject, String str, Double d) throws JSONException {
        dispatch(new Object[]{jSONObject, str, d}, -1766963973, 1766963974, (int) System.currentTimeMillis());
    }

    /**
     * Key plus salt is 0, which reaches the params writer.
     */
    private static void writeFrameStats(JSONObject obj, QualityParams params) throws JSONException {
        dispatch(new Object[]{obj, params}, -2057313039, 2057313039, (int) System.currentTimeMillis());
    }

    /**
     * The cast to T is erased at run time, so the original Throwable is thrown as it is, checked
     * or not, and the declared RuntimeException is never returned.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
