/*
 * Caches a score read from a ScanRecord and uses it as a percentage threshold over a list of frame
 * scores. computeScore and scoreFrames reach the score through the static compute method. Its key
 * pair selects either fallbackScore, which reads the record and gives 1.0 when the record has
 * none, or a store step that writes a value into the score field. computeScore loads once and then
 * serves the cached value. scoreFrames reloads the threshold from the record on every call and
 * overwrites the cache with the matched frame's score or with null. Two static counters advance on
 * every call and are shared by all instances.
 */
package com.jallelor.sdk.core.crypto;

import com.jallelor.sdk.core.capture.ScanRecord;
import com.jallelor.sdk.core.cameray.CameraApi;
import com.jallelor.sdk.core.cameray.CameraScoreCalculator;

import java.util.List;
import java.util.Locale;

/**
 * Keeps the current frame score and finds the first frame that reaches it.
 */
public class ScoreCalculator implements CameraScoreCalculator {

    /**
     * Passed as the only argument to ScanRecord.invoke whenever fallbackScore reads a score.
     */
    private final ScanRecord provider;
    /**
     * Cached score: null until the first load, and set back to null when scoreFrames finds no
     * frame at or above the threshold.
     */
    private Double score = null;
    // Parity state mixed on every call.
    private static int stateCounter = 1;
    /**
     * Like stateCounter, static, so calls on any instance advance it.
     */
    private static int stateIndex = 0;

    public ScoreCalculator(ScanRecord provider) {
        this.provider = provider;
    }

    /**
     * args is {calculator} for a load, or {calculator, camera, data, score} for a store.
     */
    public static Object compute(Object[] args, int key, int check, int seed) {
        // As in FeedbackResult, the condition reduces to key + check, and seed is ignored. A sum
        // other than 1 stores args[3] as the current score and returns it. A sum of
        // exactly 1 reads the scan record through fallbackScore.
        int notCheck = ~check;
        Object value;
        if (key * -501 + check * 503 + (~(check | key) | ~(notCheck | seed)) * -502
                + ~(~seed | notCheck | key) * -502 + (~(~key | seed) | notCheck) * 502 != 1) {
            ScoreCalculator calculator = (ScoreCalculator) args[0];
            Object[] formatArgs = new Object[3];
            formatArgs[0] = (CameraApi) args[1];
            Float data = (Float) args[2];
            Double newScore = (Double) args[3];
            int next = stateIndex + 76 - 1;
            stateCounter = next % 128;
            int parity = next % 2;
            // Only the score reaches a field; camera and data are not kept.
            calculator.score = newScore;
            formatArgs[1] = newScore;
            formatArgs[2] = data;
            Locale.getDefault();
            int current = stateCounter;
            int both = current & 0x61;
            int either = current ^ 0x61 | both;
            int mixed = (both ^ either) + ((either & both) << 1);
            stateIndex = mixed % 128;
            int mixedParity = mixed % 2;
            // Returned boxed: the no-match path of scoreFrames stores null.
            value = newScore;
        } else {
            value = fallbackScore(args);
        }
        return value;
    }

    /**
     * Reads the score from the scan record.
     *
     * @return the scan record's score, or 1.0 if it has none.
     */
    private static Object fallbackScore(Object[] args) {
        Object[] recordArgs = new Object[1];
        ScoreCalculator calculator = (ScoreCalculator) args[0];
        int current = stateCounter;
        int both = current & 0x5d;
        int either = -(-(current ^ 0x5d | both));
        int next = (both & either) + (either | both);
        stateIndex = next % 128;
        int parity = next % 2;
        // Checks that the record has a score before reading it again for the result; if this first
        // read is null, the method falls through to 1.0.
        if (((Double) ScanRecord.invoke(recordArgs, 1171794866, -1171794864,
                System.identityHashCode(recordArgs[0] = calculator.provider)) != null ? 1 : 0) != 0) {
            int found = stateCounter;
            int mixed = (found ^ 0x2f) + ((found & 0x2f) << 1);
            stateIndex = mixed % 128;
            Object value;
            if ((mixed % 2 != 0 ? 24 : 30) != 24) {
                Locale.getDefault();
                Object[] formatArgs = new Object[1];
                Object[] scoreArgs = new Object[1];
                formatArgs[0] = (Double) ScanRecord.invoke(scoreArgs, 1171794866, -1171794864,
                        System.identityHashCode(scoreArgs[0] = calculator.provider));
                Object[] resultArgs = new Object[1];
                value = ScanRecord.invoke(resultArgs, 1171794866, -1171794864,
                        System.identityHashCode(resultArgs[0] = calculator.provider));
            } else {
                Locale.getDefault();
                Object[] formatArgs = new Object[0];
                Object[] scoreArgs = new Object[1];
                formatArgs[0] = (Double) ScanRecord.invoke(scoreArgs, 1171794866, -1171794864,
                        System.identityHashCode(scoreArgs[0] = calculator.provider));
                Object[] resultArgs = new Object[1];
                value = ScanRecord.invoke(resultArgs, 1171794866, -1171794864,
                        System.identityHashCode(resultArgs[0] = calculator.provider));
            }
            // Returns the value of the last ScanRecord.invoke call, not the one tested for null
            // above.
            return (Double) value;
        }
        // Used when the record has no score; scoreFrames turns 1.0 into a minimum of 100 percent.
        Double fallback = 1.0;
        int missing = stateCounter;
        int mixed = (missing ^ 0x11) + ((missing & 0x11) << 1);
        stateIndex = mixed % 128;
        if ((mixed % 2 != 0 ? 22 : 13) != 13) {
            ((Object) null).hashCode();
            throw null;
        }
        return fallback;
    }

    @Override
    public final synchronized Double getAverageScore() {
        int current = stateCounter;
        int both = current & 0x67;
        int doubled = (current ^ 0x67 | both) << 1;
        int negated = -((current | 0x67) & ~both);
        int next = ((doubled | negated) << 1) - (negated ^ doubled);
        stateIndex = next % 128;
        if ((next % 2 != 0 ? 1 : 0) != 1) {
            return score;
        }
        try {
            ((Object) null).hashCode();
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public final synchronized double computeScore(CameraApi camera, Float data) {
        int current = stateCounter;
        int next = (current & 0x15) + (current | 0x15);
        stateIndex = next % 128;
        int parity = next % 2;
        if ((score == null ? 1 : 0) == 1) {
            int doubled = (current ^ 0x6b | current & 0x6b) << 1;
            int negated = -(~current & 0x6b | current & ~0x6b);
            int mixed = (doubled ^ negated) + ((negated & doubled) << 1);
            stateIndex = mixed % 128;
            int mixedParity = mixed % 2;
            Object[] scoreArgs = new Object[4];
            // Caches the loaded score before the store call below, which writes the same value
            // again through compute.
            Double loaded = score = (Double) compute(new Object[]{this}, 1051155953, -1051155952,
                    System.identityHashCode(this));
            scoreArgs[0] = this;
            scoreArgs[1] = camera;
            scoreArgs[2] = data;
            scoreArgs[3] = loaded;
            ((Double) compute(scoreArgs, 829544121, -829544121, System.identityHashCode(this))).doubleValue();
            int after = stateIndex + 95;
            stateCounter = after % 128;
            int afterParity = after % 2;
        }
        // Reads the field rather than loaded, so both paths return the cached value.
        double temp = score.doubleValue();
        int last = stateCounter + 112 - 0 - 1;
        stateIndex = last % 128;
        int lastParity = last % 2;
        return temp;
    }

    /**
     * Score with a threshold.
     *
     * @param camera the camera to score.
     * @param data   the data.
     * @param scores the frame scores, in percent.
     * @return index of the first frame whose score reaches the current score, or -1.
     */
    @Override
    public final synchronized int scoreFrames(CameraApi camera, Float data, List<Integer> scores) {
        int current = stateCounter;
        int next = (current & 0xc) + (current | 0xc) - 0 - 1;
        stateIndex = next % 128;
        int parity = next % 2;
        // Reads the threshold from the record, not from the cache, and truncates it. A record
        // score of 0.75 gives 75, and 0.29 gives 28, because 0.29 * 100.0 is 28.999999999999996.
        int minScore = (int) (loadScore().doubleValue() * 100.0);
        int start = stateIndex;
        int xored = start ^ 0x69;
        int carried = -(-((start & 0x69) << 1));
        int mixed = (xored & carried) + (carried | xored);
        stateCounter = mixed % 128;
        int mixedParity = mixed % 2;
        int i = 0;
        // Scans in list order, so the earliest qualifying frame wins. For [60, null, 80] with a
        // threshold of 75, index 0 fails, index 1 is skipped and index 2 is returned.
        while ((i < scores.size() ? 21 : 24) != 24) {
            int loopState = stateIndex;
            int loopStep = (loopState ^ 0x7a) + ((loopState & 0x7a) << 1);
            // loopNext equals stateIndex + 121, because (x | -1) << 1 is -2 and -~x is x + 1; an
            // odd value takes the branch that reads the frame.
            int loopNext = ((loopStep | 0xffffffff) << 1) - ~loopStep;
            stateCounter = loopNext % 128;
            if ((loopNext % 2 == 0 ? 8 : 12) != 8) {
                final Integer sa = scores.get(i);
                // Null entries are passed over and leave the cache unchanged.
                if ((sa != null ? 1 : 0) != 0) {
                    int checkState = stateIndex;
                    int checkStep = (checkState ^ 0x1a) + ((checkState & 0x1a) << 1);
                    int checkNext = ((checkStep | 0xffffffff) << 1) - ~checkStep;
                    stateCounter = checkNext % 128;
                    if ((checkNext % 2 == 0 ? 0 : 1) == 0) {
                        sa.intValue();
                        try {
                            throw null;
                        } catch (Throwable e) {
                            throw e;
                        }
                    }
                    // The comparison is inclusive, so a frame equal to minScore matches.
                    if ((sa.intValue() >= minScore ? 0 : 1) == 0) {
                        // Stores the matched percentage as a fraction, so 80 becomes 0.8,
                        // replacing the record's threshold in the cache.
                        scoreAt(camera, data, sa.intValue() / 100.0);
                        int foundState = stateCounter;
                        int found = (foundState ^ 0x52) + ((foundState & 0x52) << 1) - 1;
                        stateIndex = found % 128;
                        int foundParity = found % 2;
                        return i;
                    }
                }
                // Adds one: 2·(i|1) − (i^1) is i + 1, and ~-x is x − 1, so the two extra ones
                // cancel.
                i = ((i | 1) << 1) - ~-(i ^ 1) - 1;
                int stepState = stateIndex;
                int stepBoth = stepState & 0x41;
                int stepNext = stepBoth - ~(stepState ^ 0x41 | stepBoth) - 1;
                stateCounter = stepNext % 128;
                if (stepNext % 2 == 0) {}
                continue;
            }
            Integer ignored = scores.get(i);
            try {
                ((Object) null).hashCode();
                throw null;
            } catch (Throwable e) {
                throw e;
            }
        }
        // Reached when no frame meets the threshold, an empty list included. The cache is cleared
        // to null and -1 is returned, so the next computeScore reloads from the record.
        scoreAt(camera, data, null);
        int endState = stateIndex;
        int endBoth = endState & 0x2f;
        int endDoubled = (endState ^ 0x2f | endBoth) << 1;
        int endNegated = -((endState | 0x2f) & ~endBoth);
        int end = (endDoubled & endNegated) + (endNegated | endDoubled);
        stateCounter = end % 128;
        int endParity = end % 2;
        return -1;
    }

    private void scoreAt(CameraApi camera, Float data, Double score) {
        // Store path of compute: its keys sum to 0, so score becomes the given value, null
        // included.
        compute(new Object[]{this, camera, data, score}, 829544121, -829544121, System.identityHashCode(this));
    }

    private Double loadScore() {
        // Load path: its keys sum to 1, so this always goes to fallbackScore and bypasses the
        // cached field.
        final Object loaded = compute(new Object[]{this}, 1051155953, -1051155952, System.identityHashCode(this));
        return (Double) loaded;
    }
}
