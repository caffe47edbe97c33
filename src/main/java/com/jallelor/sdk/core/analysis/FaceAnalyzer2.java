/*
 * Computes face-capture quality values by evaluating expression strings, supplied by a
 * CameraSource, against evaluators that bind the analyzer's current numbers as named variables.
 * Callers feed inputs through applySettings (capture settings), addSample (into highPassFilter),
 * setFrame and setScale. updateState then runs one pass that sets e and v, evaluates the flag and
 * progress expressions and stores a QualityParams snapshot, which describe renders as text.
 * updateElapsed and updateElapsedPart evaluate expressions that also see elapsed time as p, and
 * resetFrame carries the frame, score and v over into the next pass. Internal computations go
 * through the static dispatch router, and the small private wrappers fix the key pair for each
 * route.
 */
package com.jallelor.sdk.core.analysis;

import android.content.Context;
import android.text.TextUtils;

import com.jallelor.sdk.core.cameray.CameraScoreCalculator;
import com.jallelor.sdk.core.cameray.CaptureExifData;
import com.jallelor.sdk.core.crypto.DoubleFormatter;
import com.jallelor.sdk.core.utils.AppUtils;
import com.jallelor.sdk.core.utils.ExponentialSmoother;

import java.util.Locale;

public class FaceAnalyzer2 {
    /**
     * stateIndex and stateValue are static, so every FaceAnalyzer2 instance and every static
     * helper reads and writes the same pair, even across different analyzers. They start at 1 and
     * 0. Many methods read one counter, derive a value from it and store a remainder of division
     * by 128 into the other, so these fields change on almost every call.
     */
    private static int stateIndex = 1;
    private static int stateValue = 0;
    /**
     * The eight evaluator fields are filled once by initEvaluators during construction, each
     * through the same dispatch key getFilter uses. Their role comes from the expression each is
     * paired with: aParams decides faceDetected, cParams eyesOpen, iParams mouthOpen and hParams
     * progress, and gParams sets lastValue when busy. jParams decides headTurned, fParams decides
     * scanDone, and oParams produces the value that case 13 may add to lowPassFilter.
     */
    private ValueDispatcher aParams;
    private ValueDispatcher cParams;
    private ValueDispatcher fParams;
    private ValueDispatcher gParams;
    private ValueDispatcher hParams;
    private ValueDispatcher iParams;
    private ValueDispatcher jParams;
    private ValueDispatcher oParams;
    /**
     * setFrame writes currentFrame and lossAt reads it. resetFrame copies it into frameSnapshot,
     * which scaledRateAt prefers, falling back to currentFrame while no snapshot has been taken.
     */
    private BlueHistogram currentFrame;
    private BlueHistogram frameSnapshot;
    /**
     * Both smoothers are built with 0.4. highPassFilter receives the samples from addSample, while
     * lowPassFilter receives only the oParams results that pass case 13's range checks. Every read
     * of their current value uses the same ExponentialSmoother call, so the two differ only in
     * what is fed into them.
     */
    private final ExponentialSmoother lowPassFilter = new ExponentialSmoother(0.4d);
    private final ExponentialSmoother highPassFilter = new ExponentialSmoother(0.4d);
    /**
     * lastScore holds the highPassFilter reading captured by resetFrame. While it is null,
     * scaledRateAt reads the live highPassFilter value instead, and computeDensity passes null as
     * its first value.
     */
    private Double lastScore = null;
    /**
     * noiseFloor 0.01, ratio 1.8 and maxValue 100.0 match the second values applySettings passes
     * alongside those settings. An analyzer that was never given settings therefore works from the
     * same numbers those pairings use.
     */
    private double noiseFloor = 0.01d;
    /**
     * baselineY is bound as a, and baselineX feeds lastValue. A baselineX of exactly 0.0, its
     * initial value, makes updateState fall back to the getBias value. A stored 0.0 therefore
     * behaves exactly like having no baseline.
     */
    private double baselineY = 0.0d;
    private double baselineX = 0.0d;
    private double ratio = 1.8d;
    private double maxValue = 100.0d;
    /**
     * scale changes only through setScale and applySettings, and evaluateParam rebinds it as F on
     * each evaluation.
     */
    private double scale = 0.0d;
    /**
     * settings is assigned at the very end of applySettings. While it is null, buildResult passes
     * null for all fourteen capture-setting arguments of QualityParams.
     */
    private CaptureExifData settings = null;
    /**
     * isStable, isTracking and isDone are set by applySettings according to whether particular
     * settings were present. They are only passed into QualityParams; no expression sees them.
     */
    private boolean isStable = false;
    private boolean isTracking = false;
    private boolean isDone = false;
    /**
     * smoothedValue (e) and lastValue (v) are rewritten at the start of each updateState pass.
     * previousValue (vo) only ever receives a copy of lastValue, made in resetFrame.
     */
    private double smoothedValue = 0.0d;
    private double lastValue = 0.0d;
    private double previousValue = 0.0d;
    /**
     * These outputs are written by the pass methods: updateState sets faceDetected, eyesOpen,
     * mouthOpen and progress, updateElapsed sets headTurned, and updateElapsedPart sets scanDone.
     * Each boolean is true only when its expression evaluates to exactly 1.0. progress starts at
     * 1.0 and keeps the raw expression value.
     */
    private boolean faceDetected = false;
    private boolean eyesOpen = false;
    private boolean mouthOpen = false;
    private double progress = 1.0d;
    private boolean headTurned = false;
    private boolean scanDone = false;
    /**
     * elapsedSeconds is written by updateElapsed and updateElapsedPart before their expressions
     * run, and describe reports it as p. evaluateParam does not bind it, so only the jParams and
     * fParams evaluations see p.
     */
    private double elapsedSeconds = 0.0d;
    /**
     * result is the last QualityParams stored by updateState. buildDescription returns an empty
     * string while it is null, that is, before the first pass.
     */
    private QualityParams result = null;
    private final Context appContext;
    /**
     * sampleSource supplies the average score behind z (computeOffset). stringSource supplies
     * every expression string evaluated here and the eight raw strings at the top of describe,
     * each through its own CameraSource key.
     */
    private final CameraScoreCalculator sampleSource;
    private final CameraSource stringSource;

    // Routes a call to the member selected by the given keys.
    public static Object dispatch(Object[] args, int a, int b, int c) {
        int notB = ~b;
        int notA = ~a;
        int notC = ~c;
        // These locals are fixed values used only inside cases 10, 13 and 16. result stays at 0.0
        // unless case 10 or 16 assigns it, and those two cases alone leave the switch through
        // break.
        int marker = 69;
        double zero = 0.0;
        Double result = 0.0;
        int zeroFlag = 0;
        // The switch value is computed from a, b and c together. Every caller in this class passes
        // a fixed key pair for a and b, and either an identity hash or the current time as c.
        // Cases 10 and 16 fall out to return result. Every other case returns its own value, and a
        // switch value with no case goes to clamp.
        switch (a * 495 + b * -493 + (a | notB) * -988 + (b | notA | notC) * 494
                + (~(a | b) | (~(notC | b) | ~(notB | notA))) * 494) {
            case 1:
                return initEvaluators(args);
            case 2:
                return createEvaluator(args);
            case 3:
                return computeDensity(args);
            case 4:
                return computeOffset(args);
            case 5:
                return computeSpread(args);
            case 6:
                return evaluateScaledRate(args);
            case 7:
                {
                    // Case 7 reads highPassFilter's current value and hands it, paired with -1.0,
                    // to the same AppUtils call applySettings uses to pair a setting with its
                    // fallback. It returns the double that call produces, which has the same shape
                    // as computeSpread's treatment of lowPassFilter.
                    Object[] valueArgs = new Object[2];
                    Object[] smootherArgs = new Object[1];
                    FaceAnalyzer2 analyzer = (FaceAnalyzer2) args[0];
                    int i8 = stateIndex;
                    int i9 = i8 & 0x5f;
                    int i10 = -(-(i8 | 0x5f));
                    int i11 = (i9 & i10) + (i10 | i9);
                    stateValue = i11 % 128;
                    int i12 = i11 % 2;
                    valueArgs[0] = (Double) ExponentialSmoother.dispatch(smootherArgs, 1291608916, -1291608916,
                            System.identityHashCode(smootherArgs[0] = analyzer.highPassFilter));
                    valueArgs[1] = -1.0;
                    double doubleValue = ((Double) AppUtils.dispatch(valueArgs, 1720362700, -1720362693,
                            (int) System.currentTimeMillis())).doubleValue();
                    int i13 = stateValue;
                    int i14 = i13 ^ 0x55;
                    int i15 = ((i13 & 0x55 | i14) << 1) - i14;
                    stateIndex = i15 % 128;
                    int i16 = i15 % 2;
                    return doubleValue;
                }
            case 8:
                return lessOrEqual(args);
            case 9:
                return computeBaseline(args);
            case 10:
                {
                    // Case 10 follows the binary-operator callback layout of (left, operator char,
                    // right). The char is only cast, so anything other than a Character in the
                    // middle slot raises ClassCastException. A left below right, or a NaN on
                    // either side, skips the assignment and leaves result at its initial 0.0.
                    double left = ((Number) args[0]).doubleValue();
                    ((Character) args[1]).charValue();
                    double right = ((Number) args[2]).doubleValue();
                    int i8 = stateValue;
                    int i9 = (i8 & ~0x6f | ~i8 & 0x6f) - ~((i8 & 0x6f) << 1) - 1;
                    int i10 = i9 % 128;
                    stateIndex = i10;
                    int i11 = i9 % 2;
                    // Only left >= right enters this branch. For example 3.0 against 2.0 comes
                    // here, while 2.0 against 3.0 falls through to the break.
                    if ((!(left >= right) ? 90 : marker) != 90) {
                        int i12 = i10 + 28 - 1;
                        stateValue = i12 % 128;
                        double d2 = (i12 % 2 != 0 ? 54 : 74) != 54 ? 1.0 : zero;
                        int i13 = i10 & 0x1b;
                        int i14 = -(-(i10 ^ 0x1b | i13));
                        int i15 = ((i13 | i14) << 1) - (i13 ^ i14);
                        stateValue = i15 % 128;
                        int i16 = i15 % 2;
                        result = d2;
                        break;
                    }
                    int i12 = i8 & 0x19;
                    int i13 = i12 + (i8 ^ 0x19 | i12);
                    stateIndex = i13 % 128;
                    int i14 = i13 % 2;
                    break;
                }
            case 11:
                return lessThan(args);
            case 12:
                return lossAt(args);
            case 13:
                {
                    // Case 13 evaluates the oParams expression, taken from stringSource, through
                    // the same route readParam uses. It then adds the result to lowPassFilter only
                    // if the result survives the range checks below. Every path returns null, so
                    // callers use this case only for its effect on the smoother.
                    FaceAnalyzer2 analyzer = (FaceAnalyzer2) args[0];
                    int i8 = stateValue;
                    int i9 = i8 & 0x45;
                    int i10 = 0x45 | i8;
                    int i11 = ((i9 | i10) << 1) - (i10 ^ i9);
                    stateIndex = i11 % 128;
                    double doubleValue;
                    check: {
                        if ((i11 % 2 == 0 ? 1 : 0) != 1) {
                            Object[] params = new Object[3];
                            ValueDispatcher evaluator = analyzer.oParams;
                            Object[] sourceArgs = new Object[1];
                            CameraSource source = (CameraSource) (sourceArgs[0] = analyzer.stringSource);
                            params[0] = analyzer;
                            params[1] = evaluator;
                            params[2] = (String) CameraSource.dispatch(sourceArgs, 2126869809, -2126869795,
                                    System.identityHashCode(source));
                            doubleValue = ((Double) dispatch(params, -828506227, 828506247,
                                    System.identityHashCode(analyzer))).doubleValue();
                            // A result below this path's lower bound of 0.0 jumps straight to the
                            // end, leaving both smoothers untouched.
                            if ((!(doubleValue < 0.0) ? 94 : 51) == 51) {
                                break check;
                            }
                        } else {
                            Object[] params = new Object[3];
                            ValueDispatcher evaluator = analyzer.oParams;
                            Object[] sourceArgs = new Object[1];
                            CameraSource source = (CameraSource) (sourceArgs[0] = analyzer.stringSource);
                            params[0] = analyzer;
                            params[1] = evaluator;
                            params[2] = (String) CameraSource.dispatch(sourceArgs, 2126869809, -2126869795,
                                    System.identityHashCode(source));
                            doubleValue = ((Double) dispatch(params, -828506227, 828506247,
                                    System.identityHashCode(analyzer))).doubleValue();
                            // On this path the lower bound is 1.0, so for example 0.5 is rejected
                            // here but would pass the 0.0 check on the other path.
                            if ((!(doubleValue < 1.0) ? 32 : 67) != 32) {
                                break check;
                            }
                        }
                        int i12 = stateValue;
                        int i13 = (i12 ^ 0x43) + ((i12 & 0x43) << 1);
                        int i14 = i13 % 128;
                        stateIndex = i14;
                        int i15 = i13 % 2;
                        // Results above 100000.0 also skip the smoother, as does any result while
                        // noiseFloor exceeds 10.0. For example, 250.0 with noiseFloor 0.01 is
                        // added, while 200000.0 is not.
                        if ((!(doubleValue > 100000.0) ? 0 : 1) == 0) {
                            int i16 = i14 & 0x35;
                            int i17 = i14 | 0x35;
                            int i18 = (i16 & i17) + (i17 | i16);
                            stateValue = i18 % 128;
                            int i19 = i18 % 2;
                            if ((analyzer.noiseFloor > 10.0 ? 1 : zeroFlag) != 1) {
                                // This is the same ExponentialSmoother add call that addSample
                                // uses on highPassFilter, aimed here at lowPassFilter.
                                Object[] addArgs = new Object[2];
                                ExponentialSmoother smoother = (ExponentialSmoother) (addArgs[0] = analyzer.lowPassFilter);
                                addArgs[1] = doubleValue;
                                ExponentialSmoother.dispatch(addArgs, -1884396964, 1884396966,
                                        System.identityHashCode(smoother));
                                int i20 = stateIndex + 112 - 1;
                                stateValue = i20 % 128;
                                int i21 = i20 % 2;
                                return null;
                            }
                        }
                    }
                    // Rejected results end here and return null without changing any analyzer
                    // field.
                    Locale.getDefault();
                    (new Object[1])[0] = doubleValue;
                    int i12 = stateIndex;
                    int i13 = ((i12 | 0x1d) << 1) - (i12 ^ 0x1d);
                    stateValue = i13 % 128;
                    int i14 = i13 % 2;
                    return null;
                }
            case 14:
                return scaledRateAt(args);
            case 15:
                return computeBias(args);
            case 16:
                {
                    // Case 16 has the same (left, char, right) layout as case 10. Both operands
                    // must equal exactly 1.0 to reach the assignment of result. For example, 1.0
                    // and 0.999 leave result at 0.0.
                    double left = ((Number) args[0]).doubleValue();
                    ((Character) args[1]).charValue();
                    double right = ((Number) args[2]).doubleValue();
                    int i8 = stateValue + 108 - 1;
                    int i9 = i8 % 128;
                    stateIndex = i9;
                    int i10 = i8 % 2;
                    if ((1.0 == left ? 75 : 33) != 33) {
                        int i11 = i9 & 0x4f;
                        int i12 = -(-(i9 ^ 0x4f | i11));
                        int i13 = (i11 & i12) + (i11 | i12);
                        stateValue = i13 % 128;
                        int i14 = i13 % 2;
                        if ((1.0 == right ? 54 : 22) == 54) {
                            int i15 = (i9 ^ 9) + ((i9 & 9) << 1);
                            stateValue = i15 % 128;
                            result = (i15 % 2 != 0 ? 8 : zeroFlag) == 0 ? 1.0 : zero;
                            break;
                        }
                    }
                    int i11 = stateValue;
                    int i12 = i11 & 0x35;
                    int i13 = i12 + (i11 ^ 0x35 | i12);
                    stateIndex = i13 % 128;
                    int i14 = i13 % 2;
                    break;
                }
            case 17:
                return buildDescription(args);
            case 18:
                return logicalOr(args);
            case 19:
                return greaterThan(args);
            case 20:
                return evaluateParam(args);
            case 21:
                return evaluateLoss(args);
            default:
                // Anything without its own case lands here, and clamp expects (String name,
                // Arguments) in args.
                return clamp(args);
        }
        return result;
    }

    /**
     * The three collaborators are stored before init runs. init builds evaluators whose h and ho
     * functions capture this analyzer, and later evaluations read sampleSource and stringSource
     * through it.
     */
    FaceAnalyzer2(Context context, CameraSource stringSource, CameraScoreCalculator sampleSource) {
        this.appContext = context;
        this.sampleSource = sampleSource;
        this.stringSource = stringSource;
        init();
    }

    /**
     * Produces the value bound as z. It is sampleSource's average score as a double, or 1.0 when
     * that score is null.
     */
    private static Object computeOffset(Object[] args) {
        FaceAnalyzer2 analyzer = (FaceAnalyzer2) args[0];
        int i = stateValue;
        int i1 = i & 0x79;
        int i2 = ((i | 0x79) & ~i1) + (i1 << 1);
        stateIndex = i2 % 128;
        missing: {
            Number number;
            if ((i2 % 2 == 0 ? 78 : 74) != 78) {
                number = analyzer.sampleSource.getAverageScore();
                if ((number == null ? 1 : 0) == 1) {
                    break missing;
                }
            } else {
                number = analyzer.sampleSource.getAverageScore();
                int i3 = 15 / 0;
                if ((number == null ? 1 : 0) == 1) {
                    break missing;
                }
            }
            // A non-null score is only converted, so a score of 0.42 yields z = 0.42.
            double doubleValue = number.doubleValue();
            int i3 = stateValue;
            int i4 = i3 & ~0x27 | ~i3 & 0x27;
            int i5 = (i3 & 0x27) << 1;
            int i6 = ((i4 | i5) << 1) - (i5 ^ i4);
            stateIndex = i6 % 128;
            if ((i6 % 2 == 0 ? 0 : 1) != 1) {
                int i7 = 89 / 0;
                return doubleValue;
            }
            return doubleValue;
        }
        int i3 = stateValue;
        int i4 = i3 & 0x47;
        int i5 = (i3 | 0x47) & ~i4;
        int i6 = i4 << 1;
        int i7 = (i5 & i6) + (i5 | i6);
        stateIndex = i7 % 128;
        int i8 = i7 % 2;
        // A null average score yields 1.0 rather than 0.0. Expressions therefore see z = 1 before
        // any score exists.
        return 1.0;
    }

    /**
     * The arguments are (analyzer, evaluator, expression). The method binds twelve current values
     * as variables on evaluator, evaluates expression on the last binding and returns the double.
     * An EvaluationException is wrapped in ImageProcessingException. That wrapper, or anything
     * else thrown inside, leaves through rethrow unchanged, whether checked or not.
     */
    private static Object evaluateParam(Object[] args) {
        try {
            Object[] offsetArgs = new Object[1];
            Object[] densityArgs = new Object[1];
            Object[] varianceArgs = new Object[1];
            Object[] spreadArgs = new Object[1];
            FaceAnalyzer2 analyzer = (FaceAnalyzer2) args[0];
            ValueDispatcher evaluator = (ValueDispatcher) args[1];
            String expression = (String) args[2];
            int i = stateIndex;
            int i1 = i & 0x1f;
            int i2 = i1 + (i ^ 0x1f | i1);
            stateValue = i2 % 128;
            int i3 = i2 % 2;
            double doubleValue;
            try {
                double baselineY = analyzer.baselineY;
                spreadArgs[0] = analyzer;
                // Every variable is rebound on each call, so expressions always see current state.
                // The names F, a, c, e, i, n, s, so, t, v, vo and z are the ones buildDescription
                // prints; keep both lists in step.
                ValueDispatcher withF = (ValueDispatcher) ValueDispatcher.dispatch(
                        new Object[]{evaluator, "F", analyzer.scale}, 436638673, -436638673,
                        System.identityHashCode(evaluator));
                // Each binding receives the dispatcher returned by the step before, so the chain
                // must stay linear; evaluating on an earlier link would miss later variables.
                ValueDispatcher withA = (ValueDispatcher) ValueDispatcher.dispatch(
                        new Object[]{withF, "a", baselineY}, 436638673, -436638673,
                        System.identityHashCode(withF));
                // c, s, so and z are recomputed on every evaluation through the keys of getSpread,
                // getVariance, getDensity and getOffset. An expression triggers those computations
                // even if it never names those variables.
                ValueDispatcher withC = (ValueDispatcher) ValueDispatcher.dispatch(new Object[]{withA, "c",
                        ((Double) dispatch(spreadArgs, -1915680677, 1915680682, System.identityHashCode(analyzer)))
                        .doubleValue()}, 436638673, -436638673, System.identityHashCode(withA));
                ValueDispatcher withE = (ValueDispatcher) ValueDispatcher.dispatch(
                        new Object[]{withC, "e", analyzer.smoothedValue}, 436638673, -436638673,
                        System.identityHashCode(withC));
                ValueDispatcher withI = (ValueDispatcher) ValueDispatcher.dispatch(
                        new Object[]{withE, "i", analyzer.maxValue}, 436638673, -436638673,
                        System.identityHashCode(withE));
                double ratio = analyzer.ratio;
                varianceArgs[0] = analyzer;
                ValueDispatcher withN = (ValueDispatcher) ValueDispatcher.dispatch(
                        new Object[]{withI, "n", ratio}, 436638673, -436638673, System.identityHashCode(withI));
                densityArgs[0] = analyzer;
                // s is computed before so. Since computeDensity itself requests the getVariance
                // value, the variance route can run twice in one evaluation.
                ValueDispatcher withS = (ValueDispatcher) ValueDispatcher.dispatch(new Object[]{withN, "s",
                        ((Double) dispatch(varianceArgs, -1576680429, 1576680436, System.identityHashCode(analyzer)))
                        .doubleValue()}, 436638673, -436638673, System.identityHashCode(withN));
                ValueDispatcher withSo = (ValueDispatcher) ValueDispatcher.dispatch(new Object[]{withS, "so",
                        ((Double) dispatch(densityArgs, 1789824040, -1789824037, System.identityHashCode(analyzer)))
                        .doubleValue()}, 436638673, -436638673, System.identityHashCode(withS));
                ValueDispatcher withT = (ValueDispatcher) ValueDispatcher.dispatch(
                        new Object[]{withSo, "t", analyzer.noiseFloor}, 436638673, -436638673,
                        System.identityHashCode(withSo));
                ValueDispatcher withV = (ValueDispatcher) ValueDispatcher.dispatch(
                        new Object[]{withT, "v", analyzer.lastValue}, 436638673, -436638673,
                        System.identityHashCode(withT));
                double previous = analyzer.previousValue;
                offsetArgs[0] = analyzer;
                ValueDispatcher withVo = (ValueDispatcher) ValueDispatcher.dispatch(
                        new Object[]{withV, "vo", previous}, 436638673, -436638673, System.identityHashCode(withV));
                ValueDispatcher withZ = (ValueDispatcher) ValueDispatcher.dispatch(new Object[]{withVo, "z",
                        ((Double) dispatch(offsetArgs, -113606676, 113606680, System.identityHashCode(analyzer)))
                        .doubleValue()}, 436638673, -436638673, System.identityHashCode(withVo));
                // The expression string goes in with a separate key, applied to withZ, the final
                // link that carries all twelve variables.
                doubleValue = ((Double) ValueDispatcher.dispatch(new Object[]{withZ, expression}, -106314722,
                        106314745, System.identityHashCode(withZ))).doubleValue();
            } catch (EvaluationException e) {
                // Only evaluation failures are converted here. A ClassCastException or
                // NullPointerException from the casts and unboxing above reaches the outer catch
                // and passes through rethrow as is.
                throw new ImageProcessingException(e);
            }
            int i4 = stateValue;
            int i5 = i4 | 0x51;
            int i6 = i5 << 1;
            int i7 = -(~(i4 & 0x51) & i5);
            int i8 = ((i6 | i7) << 1) - (i7 ^ i6);
            stateIndex = i8 % 128;
            if ((i8 % 2 == 0 ? 80 : 58) != 80) {
                return doubleValue;
            }
            int i9 = 88 / 0;
            return doubleValue;
        } catch (Throwable undeclared) {
            // rethrow lets this method propagate checked exceptions without declaring them, so
            // callers such as updateState receive ImageProcessingException directly.
            throw rethrow(undeclared);
        }
    }

    /**
     * Builds a fresh evaluator, step by step in a chain where each call gets the dispatcher
     * returned by the previous one. It registers a clamp function, six binary operators and the h
     * and ho functions bound to this analyzer. It then adds A, using a different key from the
     * variable bindings, and F last. initEvaluators calls this route once per evaluator field.
     */
    private static Object createEvaluator(Object[] args) {
        int zeroFlag = 0;
        Object[] scaleArgs = new Object[3];
        Object[] defaultArgs = new Object[3];
        Object[] scaledRateArgs = new Object[3];
        Object[] lossArgs = new Object[3];
        FaceAnalyzer2 analyzer = (FaceAnalyzer2) args[0];
        Object[] clampArgs = new Object[3];
        ValueDispatcher evaluator = (ValueDispatcher) (clampArgs[0] = new ValueDispatcher());
        clampArgs[1] = "clamp";
        // The clamp lambda forwards (name, arguments) with the current time as c and unboxes a
        // Double. It captures nothing from the analyzer.
        clampArgs[2] = (ValueDispatcher.Function) (name, arguments) -> ((Double) dispatch(
                new Object[]{name, arguments}, -1414800007, 1414800007, (int) System.currentTimeMillis()))
                .doubleValue();
        ValueDispatcher withClamp = (ValueDispatcher) ValueDispatcher.dispatch(clampArgs, 1800849050, -1800849032,
                System.identityHashCode(evaluator));
        // Each operator lambda forwards its boxed left operand, the operator char and the right
        // operand to dispatch, then unboxes the result. The target route must therefore return a
        // non-null Double, or the evaluation fails on doubleValue.
        ValueDispatcher withGreater = (ValueDispatcher) ValueDispatcher.dispatch(new Object[]{withClamp,
                new ValueDispatcher.Operator('>', 10, 10, 66, false,
                (left, operator, right) -> ((Double) dispatch(new Object[]{left, operator, right}, 1756115213,
                -1756115194, (int) System.currentTimeMillis())).doubleValue())}, -1738665629, 1738665638,
                System.identityHashCode(withClamp));
        ValueDispatcher withLess = (ValueDispatcher) ValueDispatcher.dispatch(new Object[]{withGreater,
                new ValueDispatcher.Operator('<', 10, 10, 66, false,
                (left, operator, right) -> ((Double) dispatch(new Object[]{left, operator, right}, 874591006,
                -874590995, (int) System.currentTimeMillis())).doubleValue())}, -1738665629, 1738665638,
                System.identityHashCode(withGreater));
        // The & and | operators are registered with 5, 5 where the four comparison-style operators
        // use 10, 10. The last two constructor arguments are the same for all six.
        ValueDispatcher withAnd = (ValueDispatcher) ValueDispatcher.dispatch(new Object[]{withLess,
                new ValueDispatcher.Operator('&', 5, 5, 66, false,
                (left, operator, right) -> ((Double) dispatch(new Object[]{left, operator, right}, 329046870,
                -329046854, (int) System.currentTimeMillis())).doubleValue())}, -1738665629, 1738665638,
                System.identityHashCode(withLess));
        ValueDispatcher withOr = (ValueDispatcher) ValueDispatcher.dispatch(new Object[]{withAnd,
                new ValueDispatcher.Operator('|', 5, 5, 66, false,
                (left, operator, right) -> ((Double) dispatch(new Object[]{left, operator, right}, -29843696,
                29843714, (int) System.currentTimeMillis())).doubleValue())}, -1738665629, 1738665638,
                System.identityHashCode(withAnd));
        // The two operators on non-ASCII characters are registered exactly like > and <, each with
        // its own forwarding key.
        ValueDispatcher withGreaterOrEqual = (ValueDispatcher) ValueDispatcher.dispatch(new Object[]{withOr,
                new ValueDispatcher.Operator('\u00a3', 10, 10, 66, false,
                (left, operator, right) -> ((Double) dispatch(new Object[]{left, operator, right}, -1708119633,
                1708119643, (int) System.currentTimeMillis())).doubleValue())}, -1738665629, 1738665638,
                System.identityHashCode(withOr));
        ValueDispatcher withLessOrEqual = (ValueDispatcher) (lossArgs[0] = (ValueDispatcher) ValueDispatcher.dispatch(
                new Object[]{withGreaterOrEqual,
                new ValueDispatcher.Operator('\u20ac', 10, 10, 66, false,
                (left, operator, right) -> ((Double) dispatch(new Object[]{left, operator, right}, 1847004923,
                -1847004915, (int) System.currentTimeMillis())).doubleValue())}, -1738665629, 1738665638,
                System.identityHashCode(withGreaterOrEqual)));
        lossArgs[1] = "h";
        // h and ho close over analyzer, so every evaluator stays tied to the instance that built
        // it and reads that instance's state at evaluation time.
        lossArgs[2] = (ValueDispatcher.Function) (name, arguments) -> analyzer.lossFunction(name, arguments);
        ValueDispatcher withH = (ValueDispatcher) (scaledRateArgs[0] = (ValueDispatcher) ValueDispatcher.dispatch(
                lossArgs, 1800849050, -1800849032, System.identityHashCode(withLessOrEqual)));
        scaledRateArgs[1] = "ho";
        scaledRateArgs[2] = (ValueDispatcher.Function) (name, arguments) -> analyzer.scaledRateFunction(name,
                arguments);
        ValueDispatcher withHo = (ValueDispatcher) (defaultArgs[0] = (ValueDispatcher) ValueDispatcher.dispatch(
                scaledRateArgs, 1800849050, -1800849032, System.identityHashCode(withH)));
        defaultArgs[1] = "A";
        // A takes its value from ImageUtils once, at build time. buildResult reads the same
        // source again for defaultLevel.
        defaultArgs[2] = ((Double) ImageUtils.dispatch(new Object[0], -1592076949, 1592076949,
                (int) System.currentTimeMillis())).doubleValue();
        // A is added through a different ValueDispatcher key than the one evaluateParam uses for
        // rebinding. evaluateParam never rebinds A, so it keeps this build-time value.
        ValueDispatcher withDefault = (ValueDispatcher) (scaleArgs[0] = (ValueDispatcher) ValueDispatcher.dispatch(
                defaultArgs, 37797988, -37797974, System.identityHashCode(withHo)));
        scaleArgs[1] = "F";
        // F is bound to the value scale holds when this evaluator is built, which is 0.0 during
        // construction; evaluateParam rebinds it to the current scale.
        scaleArgs[2] = analyzer.scale;
        ValueDispatcher withScale = (ValueDispatcher) ValueDispatcher.dispatch(scaleArgs, 436638673, -436638673,
                System.identityHashCode(withDefault));
        int i1 = stateIndex;
        int i2 = ((i1 | 0x7e) << 1) - (i1 ^ 0x7e);
        int i3 = (i2 & ~0) + (i2 | 0xffffffff);
        stateValue = i3 % 128;
        if ((i3 % 2 == 0 ? 1 : zeroFlag) != 1) {
            throw null;
        }
        return withScale;
    }

    /**
     * Callback behind the expression function clamp. It reads three numbers from arguments and
     * returns AppUtils' result for (value, min, max). The three reads use the identical Arguments
     * call, so their order alone decides which number becomes value, min and max.
     */
    private static Object clamp(Object[] args) {
        String name = (String) args[0];
        Object[] clampArgs = new Object[3];
        Object[] maxArgs = new Object[1];
        Object[] minArgs = new Object[1];
        Object[] valueArgs = new Object[1];
        ValueDispatcher.Arguments arguments = (ValueDispatcher.Arguments) args[1];
        valueArgs[0] = arguments;
        int i = stateIndex;
        int i1 = i & 0x5f;
        int i2 = -(-(i ^ 0x5f | i1));
        int i3 = (i1 ^ i2) + ((i2 & i1) << 1);
        stateValue = i3 % 128;
        int i4 = i3 % 2;
        minArgs[0] = arguments;
        double value = ((Double) ValueDispatcher.Arguments.dispatch(valueArgs, -1589863677, 1589863679,
                System.identityHashCode(arguments))).doubleValue();
        maxArgs[0] = arguments;
        double min = ((Double) ValueDispatcher.Arguments.dispatch(minArgs, -1589863677, 1589863679,
                System.identityHashCode(arguments))).doubleValue();
        double max = ((Double) ValueDispatcher.Arguments.dispatch(maxArgs, -1589863677, 1589863679,
                System.identityHashCode(arguments))).doubleValue();
        clampArgs[0] = value;
        clampArgs[1] = min;
        clampArgs[2] = max;
        // The current time serves only as the c key here; the three clamped numbers are passed in
        // clampArgs in that fixed order.
        double clamped = ((Double) AppUtils.dispatch(clampArgs, -1680265347, 1680265353,
                (int) System.currentTimeMillis())).doubleValue();
        int i5 = stateValue;
        int i6 = i5 & ~0x55 | ~i5 & 0x55;
        int i7 = -(-((i5 & 0x55) << 1));
        int i8 = (i6 & i7) + (i7 | i6);
        stateIndex = i8 % 128;
        if ((i8 % 2 == 0 ? 0 : 1) != 1) {
            int i9 = 56 / 0;
            return clamped;
        }
        return clamped;
    }

    /**
     * Operator callback that returns 1.0 when left > right and 0.0 otherwise. A NaN on either side
     * makes the comparison false, so for example 1.0 > NaN goes to the 0.0 branch, while 2.0 > 1.0
     * gives 1.0.
     */
    private static Object greaterThan(Object[] args) {
        double left = ((Number) args[0]).doubleValue();
        ((Character) args[1]).charValue();
        double right = ((Number) args[2]).doubleValue();
        int i = stateIndex;
        int i1 = i & 0x5d;
        int i2 = (i ^ 0x5d | i1) << 1;
        int i3 = -(~i1 & (i | 0x5d));
        int i4 = (i2 ^ i3) + ((i2 & i3) << 1);
        int i5 = i4 % 128;
        stateValue = i5;
        int i6 = i4 % 2;
        double d;
        // The not-greater test is written as !(left > right) rather than left <= right so that NaN
        // lands in the 0.0 branch.
        if ((!(left > right) ? 1 : 0) != 0) {
            i5 += 10;
            int i7 = ~i5 + ((i5 & ~0) << 1);
            stateIndex = i7 % 128;
            if ((i7 % 2 == 0 ? 21 : 60) != 60) {
                ((Object) null).hashCode();
                throw null;
            }
            d = 0.0;
        } else {
            int i7 = ((i | 0x13) << 1) - (i ^ 0x13);
            stateValue = i7 % 128;
            int i8 = i7 % 2;
            d = 1.0;
        }
        return d;
    }

    /**
     * Operator callback for strict less-than. A left that is not below right, including any NaN,
     * ends at 0.0, and only the left < right branch can return 1.0.
     */
    private static Object lessThan(Object[] args) {
        int zeroFlag = 0;
        double left = ((Number) args[0]).doubleValue();
        ((Character) args[1]).charValue();
        double right = ((Number) args[2]).doubleValue();
        int i1 = stateValue;
        int i2 = i1 + 74 - 1;
        stateIndex = i2 % 128;
        int i3 = i2 % 2;
        double d = 0.0;
        if ((left < right ? 74 : 75) != 75) {
            int i4 = i1 | 0x13;
            int i5 = i4 << 1;
            int i6 = -(~(i1 & 0x13) & i4);
            int i7 = (i5 & i6) + (i6 | i5);
            stateIndex = i7 % 128;
            return (i7 % 2 == 0 ? 91 : 92) == 92 ? 1.0 : d;
        }
        int i4 = i1 & 0x5d;
        int i5 = i4 + (i1 ^ 0x5d | i4);
        stateIndex = i5 % 128;
        if ((i5 % 2 != 0 ? 1 : zeroFlag) == 0) {
            throw null;
        }
        return 0.0;
    }

    /**
     * OR over exact equality with 1.0. The result is 0.0 only when neither operand equals 1.0, and
     * the path toward 1.0 is taken whenever either does. For example, 1.0 | 0.0 gives 1.0, while
     * 0.9 | 0.5 gives 0.0, because values near 1.0 do not count as true.
     */
    private static Object logicalOr(Object[] args) {
        double left = ((Number) args[0]).doubleValue();
        ((Character) args[1]).charValue();
        double right = ((Number) args[2]).doubleValue();
        int i = stateIndex;
        int i1 = i & 0x75;
        int i2 = i | 0x75;
        int i3 = (i1 & i2) + (i2 | i1);
        int i4 = i3 % 128;
        stateValue = i4;
        int i5 = i3 % 2;
        // The right operand is tested only when left is not 1.0. A left of exactly 1.0 goes
        // straight to the final block.
        if ((1.0 != left ? 23 : 79) == 23) {
            int i6 = (i4 & 0x3d) + (i4 | 0x3d);
            int i7 = i6 % 128;
            stateIndex = i7;
            int i8 = i6 % 2;
            if ((1.0 == right ? 0 : 1) == 1) {
                int i9 = i7 & 0x43;
                int i10 = (i7 | 0x43) & ~i9;
                int i11 = i9 << 1;
                int i12 = ((i10 | i11) << 1) - (i10 ^ i11);
                stateValue = i12 % 128;
                if ((i12 % 2 != 0 ? 71 : 27) != 27) {
                    throw null;
                }
                return 0.0;
            }
        }
        int i6 = stateIndex;
        int i7 = (i6 ^ 0x21) + ((i6 & 0x21) << 1);
        stateValue = i7 % 128;
        if ((i7 % 2 != 0 ? 1 : 0) != 1) {
            return 1.0;
        }
        int i8 = 63 / 0;
        return 1.0;
    }

    /**
     * Operator callback that returns 1.0 when left <= right and 0.0 otherwise. For example 2.0 <=
     * 2.0 gives 1.0, and a NaN operand fails the test and yields 0.0.
     */
    private static Object lessOrEqual(Object[] args) {
        double left = ((Number) args[0]).doubleValue();
        ((Character) args[1]).charValue();
        double right = ((Number) args[2]).doubleValue();
        int i = stateValue;
        int i1 = i & 0x25;
        int i2 = -(-(i ^ 0x25 | i1));
        int i3 = ((i1 | i2) << 1) - (i2 ^ i1);
        int i4 = i3 % 128;
        stateIndex = i4;
        int i5 = i3 % 2;
        double d;
        if ((!(left <= right) ? 1 : 0) != 0) {
            int i6 = i4 & 0x23;
            int i7 = -(-(i4 ^ 0x23 | i6));
            int i8 = ((i6 | i7) << 1) - (i7 ^ i6);
            stateValue = i8 % 128;
            if ((i8 % 2 != 0 ? 60 : 31) != 31) {
                throw null;
            }
            d = 0.0;
        } else {
            int i6 = i4 & 0x39;
            int i7 = -(-(i4 | 0x39));
            int i8 = (i6 ^ i7) + ((i7 & i6) << 1);
            int i9 = i8 % 128;
            stateValue = i9;
            int i10 = i8 % 2;
            int i11 = ((i9 | 0x4e) << 1) - (i9 ^ 0x4e);
            int i12 = ~i11 + ((i11 & ~0) << 1);
            stateIndex = i12 % 128;
            int i13 = i12 % 2;
            d = 1.0;
        }
        return d;
    }

    /**
     * Callback with the (analyzer, name, arguments) layout. It reads one number from arguments and
     * dispatches (analyzer, number) with the same key computeLoss uses. The result therefore
     * equals computeLoss of that number, for example the same value buildResult stores as loss
     * when the number is 0.5.
     */
    private static Object evaluateLoss(Object[] args) {
        FaceAnalyzer2 analyzer = (FaceAnalyzer2) args[0];
        String name = (String) args[1];
        ValueDispatcher.Arguments arguments = (ValueDispatcher.Arguments) args[2];
        int i = stateValue;
        int i1 = (i & 0x26) + (i | 0x26);
        int i2 = ((i1 | 0xffffffff) << 1) - ~i1;
        stateIndex = i2 % 128;
        if ((i2 % 2 == 0 ? 1 : 0) == 1) {
            ((Double) dispatch(new Object[]{analyzer,
                    ((Double) ValueDispatcher.Arguments.dispatch(new Object[]{arguments}, -1589863677, 1589863679,
                    System.identityHashCode(arguments))).doubleValue()}, -986594906, 986594918,
                    System.identityHashCode(analyzer))).doubleValue();
            ((Object) null).hashCode();
            throw null;
        }
        double doubleValue = ((Double) dispatch(new Object[]{analyzer,
                ((Double) ValueDispatcher.Arguments.dispatch(new Object[]{arguments}, -1589863677, 1589863679,
                System.identityHashCode(arguments))).doubleValue()}, -986594906, 986594918,
                System.identityHashCode(analyzer))).doubleValue();
        int i3 = stateIndex;
        int i4 = (i3 ^ 0x53) + ((i3 & 0x53) << 1);
        stateValue = i4 % 128;
        if ((i4 % 2 != 0 ? 17 : 4) != 17) {
            return doubleValue;
        }
        int i5 = 23 / 0;
        return doubleValue;
    }

    /**
     * Callback with the same layout as evaluateLoss. It reads one number and dispatches (analyzer,
     * number) with scaleByRate's key, so the result equals scaleByRate of that number.
     */
    private static Object evaluateScaledRate(Object[] args) {
        Object[] rateArgs = new Object[2];
        FaceAnalyzer2 analyzer = (FaceAnalyzer2) (rateArgs[0] = (FaceAnalyzer2) args[0]);
        String name = (String) args[1];
        Object[] argumentArgs = new Object[1];
        ValueDispatcher.Arguments arguments = (ValueDispatcher.Arguments) (argumentArgs[0] = (ValueDispatcher.Arguments) args[2]);
        int i = stateIndex + 94 - 0 - 1;
        stateValue = i % 128;
        int i1 = i % 2;
        rateArgs[1] = ((Double) ValueDispatcher.Arguments.dispatch(argumentArgs, -1589863677, 1589863679,
                System.identityHashCode(arguments))).doubleValue();
        double doubleValue = ((Double) dispatch(rateArgs, 731156565, -731156551, System.identityHashCode(analyzer)))
                .doubleValue();
        int i2 = stateIndex;
        int i3 = i2 & 7;
        int i4 = (i2 ^ 7 | i3) << 1;
        int i5 = -((i2 | 7) & ~i3);
        int i6 = (i4 & i5) + (i5 | i4);
        stateValue = i6 % 128;
        if ((i6 % 2 != 0 ? 26 : 94) != 26) {
            return doubleValue;
        }
        int i7 = 8 / 0;
        return doubleValue;
    }

    /**
     * Fills the eight evaluator fields, one getFilter-keyed call each, in the order c, a, i, h, g,
     * j, f, o. It runs from init during construction, after the constructor has assigned the
     * collaborators. Each field holds whatever its own call returned.
     */
    private static Object initEvaluators(Object[] args) {
        int zeroFlag = 0;
        Object[] oArgs = new Object[1];
        Object[] fArgs = new Object[1];
        Object[] jArgs = new Object[1];
        Object[] gArgs = new Object[1];
        Object[] hArgs = new Object[1];
        Object[] iArgs = new Object[1];
        Object[] aArgs = new Object[1];
        Object[] cArgs = new Object[1];
        FaceAnalyzer2 analyzer = (FaceAnalyzer2) args[0];
        cArgs[0] = analyzer;
        int i1 = stateValue;
        int i2 = i1 ^ 0x1d;
        int i3 = ((i1 & 0x1d | i2) << 1) - i2;
        stateIndex = i3 % 128;
        int i4 = i3 % 2;
        analyzer.cParams = (ValueDispatcher) dispatch(cArgs, 1482293218, -1482293216, System.identityHashCode(analyzer));
        aArgs[0] = analyzer;
        analyzer.aParams = (ValueDispatcher) dispatch(aArgs, 1482293218, -1482293216, System.identityHashCode(analyzer));
        iArgs[0] = analyzer;
        analyzer.iParams = (ValueDispatcher) dispatch(iArgs, 1482293218, -1482293216, System.identityHashCode(analyzer));
        hArgs[0] = analyzer;
        analyzer.hParams = (ValueDispatcher) dispatch(hArgs, 1482293218, -1482293216, System.identityHashCode(analyzer));
        gArgs[0] = analyzer;
        analyzer.gParams = (ValueDispatcher) dispatch(gArgs, 1482293218, -1482293216, System.identityHashCode(analyzer));
        jArgs[0] = analyzer;
        analyzer.jParams = (ValueDispatcher) dispatch(jArgs, 1482293218, -1482293216, System.identityHashCode(analyzer));
        fArgs[0] = analyzer;
        analyzer.fParams = (ValueDispatcher) dispatch(fArgs, 1482293218, -1482293216, System.identityHashCode(analyzer));
        oArgs[0] = analyzer;
        analyzer.oParams = (ValueDispatcher) dispatch(oArgs, 1482293218, -1482293216, System.identityHashCode(analyzer));
        int i5 = stateValue;
        int i6 = ((i5 | 0x58) << 1) - (i5 ^ 0x58) - 0 - 1;
        stateIndex = i6 % 128;
        if ((i6 % 2 != 0 ? 1 : zeroFlag) != 1) {
            throw null;
        }
        return null;
    }

    /**
     * Derived value computed from noiseFloor and ratio. It needs a positive noiseFloor and a ratio
     * above the threshold chosen for this call, and otherwise returns the initial 0.0.
     */
    private static Object computeBaseline(Object[] args) {
        FaceAnalyzer2 analyzer = (FaceAnalyzer2) args[0];
        int i = stateValue;
        int i1 = (i ^ 0x1b) + ((i & 0x1b) << 1);
        stateIndex = i1 % 128;
        int i2 = i1 % 2;
        double noiseFloor = analyzer.noiseFloor;
        double d = 0.0;
        computed: {
            // A non-positive noiseFloor skips both log forms. No division by zero or log of a
            // non-positive quotient is attempted, and the result stays 0.0.
            if ((noiseFloor > 0.0 ? 10 : 65) != 65) {
                int i3 = (i & ~0x15 | ~i & 0x15) - ~-(-((i & 0x15) << 1)) - 1;
                stateIndex = i3 % 128;
                if ((i3 % 2 == 0 ? 48 : 98) != 98 ? (analyzer.ratio > 1.0 ? 94 : 31) != 31
                        : (analyzer.ratio > 0.0 ? 0 : 1) == 0) {
                    int i4 = i & 1;
                    int i5 = ((i ^ 1 | i4) << 1) - ~-((i | 1) & ~i4) - 1;
                    stateIndex = i5 % 128;
                    int i6 = i5 % 2 == 0 ? 0 : 1;
                    double ratio = analyzer.ratio;
                    // In the log2 form, d = log2(ratio² / noiseFloor). With the defaults 1.8 and
                    // 0.01, that is 3.24 / 0.01 = 324, and log2(324) ≈ 8.34. Raising noiseFloor to
                    // 0.04 gives 81, or about 6.34.
                    d = i6 != 1 ? Math.log((ratio - ratio) / noiseFloor) - Math.log(2.0)
                            : Math.log(ratio * ratio / noiseFloor) / Math.log(2.0);
                    break computed;
                }
            }
            int i3 = stateIndex;
            int i4 = (i3 ^ 0x2a) + ((i3 & 0x2a) << 1) - 0 - 1;
            stateValue = i4 % 128;
            int i5 = i4 % 2;
        }
        int i3 = stateValue;
        int i4 = (i3 ^ 0x79) + ((i3 & 0x79) << 1);
        stateIndex = i4 % 128;
        if ((i4 % 2 == 0 ? 1 : 0) != 1) {
            return d;
        }
        int i5 = 97 / 0;
        return d;
    }

    /**
     * Computes log2 of lowPassFilter's current value, or -1.0 when the smoother has no value.
     * Math.log makes a value of 0.0 give -Infinity and a negative value give NaN, and these are
     * passed on unchanged.
     */
    private static Object computeBias(Object[] args) {
        int zeroFlag = 0;
        Object[] smootherArgs = new Object[1];
        FaceAnalyzer2 analyzer = (FaceAnalyzer2) args[0];
        int i1 = stateValue;
        int i2 = i1 ^ 0x5f;
        int i3 = (i1 & 0x5f | i2) << 1;
        int i4 = -i2;
        int i5 = (i3 & i4) + (i3 | i4);
        stateIndex = i5 % 128;
        int i6 = i5 % 2;
        Number number = (Double) ExponentialSmoother.dispatch(smootherArgs, 1291608916, -1291608916,
                System.identityHashCode(smootherArgs[0] = analyzer.lowPassFilter));
        if ((number == null ? 1 : 0) != 0) {
            int i7 = stateIndex;
            int i8 = (i7 | 0x71) << 1;
            int i9 = -(i7 ^ 0x71);
            int i10 = (i8 & i9) + (i8 | i9);
            stateValue = i10 % 128;
            int i11 = i10 % 2;
            int i12 = (i7 | 0x37) << 1;
            int i13 = -(i7 ^ 0x37);
            int i14 = (i12 & i13) + (i13 | i12);
            stateValue = i14 % 128;
            if ((i14 % 2 != 0 ? 1 : zeroFlag) == 1) {
                ((Object) null).hashCode();
                throw null;
            }
            return -1.0;
        }
        // Base-2 log through natural logs: for example a value of 8.0 gives ln 8 / ln 2 = 3.0, and
        // 1.0 gives 0.0.
        double d = Math.log(number.doubleValue()) / Math.log(2.0);
        int i7 = stateIndex;
        int i8 = i7 & ~0x4d | ~i7 & 0x4d;
        int i9 = -(-((i7 & 0x4d) << 1));
        int i10 = (i8 ^ i9) + ((i9 & i8) << 1);
        stateValue = i10 % 128;
        if ((i10 % 2 != 0 ? 94 : 24) == 94) {
            throw null;
        }
        return d;
    }

    /**
     * Looks up args[1] in currentFrame through BlueHistogram and divides the integer by 255.0, so
     * 128 becomes about 0.502. This happens only when highPassFilter has a value and a frame is
     * set; otherwise it returns -1.0. The smoother's value only gates the lookup and never enters
     * the result.
     */
    private static Object lossAt(Object[] args) {
        int zeroFlag = 0;
        Object[] smootherArgs = new Object[1];
        FaceAnalyzer2 analyzer = (FaceAnalyzer2) args[0];
        double doubleValue = ((Number) args[1]).doubleValue();
        int i1 = stateIndex;
        int i2 = (i1 & 0x41) + (i1 | 0x41);
        stateValue = i2 % 128;
        int i3 = i2 % 2;
        if (((Double) ExponentialSmoother.dispatch(smootherArgs, 1291608916, -1291608916,
                System.identityHashCode(smootherArgs[0] = analyzer.highPassFilter)) != null ? 72 : 14) != 14) {
            int i4 = stateIndex;
            int i5 = i4 & 0x53;
            int i6 = i4 ^ 0x53 | i5;
            int i7 = (i5 & i6) + (i6 | i5);
            stateValue = i7 % 128;
            int i8 = i7 % 2;
            BlueHistogram histogram = analyzer.currentFrame;
            if ((histogram == null ? 1 : 0) == 0) {
                // The division is done in double, so 255 gives exactly 1.0, and integer truncation
                // cannot occur.
                double d = ((Integer) BlueHistogram.dispatch(new Object[]{histogram, doubleValue}, -1729380471,
                        1729380471, System.identityHashCode(histogram))).intValue() / 255.0;
                int i9 = stateValue;
                int i10 = i9 ^ 0x77;
                int i11 = (i9 & 0x77 | i10) << 1;
                int i12 = -i10;
                int i13 = ((i11 | i12) << 1) - (i11 ^ i12);
                stateIndex = i13 % 128;
                int i14 = i13 % 2;
                return d;
            }
        }
        int i4 = stateIndex;
        int i5 = i4 & 0x23;
        int i6 = i4 ^ 0x23 | i5;
        int i7 = (i5 ^ i6) + ((i6 & i5) << 1);
        stateValue = i7 % 128;
        if ((i7 % 2 == 0 ? 1 : zeroFlag) == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return -1.0;
    }

    /**
     * The snapshot counterpart of lossAt. It uses lastScore and frameSnapshot as captured by
     * resetFrame, falls back to the live reading and currentFrame where those are null, and
     * returns -1.0 when either is still missing.
     */
    private static Object scaledRateAt(Object[] args) {
        int zeroFlag = 0;
        FaceAnalyzer2 analyzer = (FaceAnalyzer2) args[0];
        double doubleValue = ((Number) args[1]).doubleValue();
        int i1 = stateIndex;
        int i2 = i1 & ~0x73 | ~i1 & 0x73;
        int i3 = (i1 & 0x73) << 1;
        int i4 = (i2 ^ i3) + ((i2 & i3) << 1);
        int i5 = i4 % 128;
        stateValue = i5;
        int i6 = i4 % 2;
        // A lastScore of null means resetFrame has not captured a reading yet, so the live
        // highPassFilter value decides the gate instead.
        Double score = analyzer.lastScore;
        int i7;
        int i8;
        if ((score == null ? 1 : 0) != 1) {
            i7 = i1 ^ 0xd;
            i8 = (i1 & 0xd) << 1;
        } else {
            i5 += 117;
            stateIndex = i5 % 128;
            int i9 = i5 % 2;
            Object[] smootherArgs = new Object[1];
            score = (Double) ExponentialSmoother.dispatch(smootherArgs, 1291608916, -1291608916,
                    System.identityHashCode(smootherArgs[0] = analyzer.highPassFilter));
            int i10 = stateIndex;
            i7 = i10 & 0x57;
            i8 = i10 | 0x57;
        }
        int i9 = i7 + i8;
        stateValue = i9 % 128;
        int i10 = i9 % 2;
        BlueHistogram histogram = analyzer.frameSnapshot;
        if ((histogram == null ? 1 : 0) != 0) {
            int i11 = stateIndex + 97;
            stateValue = i11 % 128;
            if ((i11 % 2 == 0 ? 1 : zeroFlag) != 1) {
                BlueHistogram fallback = analyzer.currentFrame;
                ((Object) null).hashCode();
                throw null;
            }
            // With no snapshot, the current frame is used. Before the first resetFrame, this
            // method therefore reads the same histogram lossAt does.
            histogram = analyzer.currentFrame;
        } else {
            int i11 = stateIndex;
            int i12 = i11 ^ 0xb;
            int i13 = ((i11 & 0xb | i12) << 1) - ~-i12 - 1;
            stateValue = i13 % 128;
            int i14 = i13 % 2;
        }
        // Both a score and a histogram are required. A frame set by setFrame but a smoother that
        // never got a sample still yields -1.0.
        if ((score != null ? 68 : 54) == 68) {
            int i11 = stateIndex;
            int i12 = i11 ^ 0x2b;
            int i13 = ((i11 & 0x2b | i12) << 1) - ~-i12 - 1;
            stateValue = i13 % 128;
            if ((i13 % 2 != 0 ? 76 : 22) != 22) {
                throw null;
            }
            if ((histogram == null ? 40 : 4) == 4) {
                double d = ((Integer) BlueHistogram.dispatch(new Object[]{histogram, doubleValue}, -1729380471,
                        1729380471, System.identityHashCode(histogram))).intValue() / 255.0;
                int i14 = stateIndex;
                int i15 = i14 & 0x55;
                int i16 = (i14 ^ 0x55 | i15) << 1;
                int i17 = -((i14 | 0x55) & ~i15);
                int i18 = (i16 ^ i17) + ((i17 & i16) << 1);
                stateValue = i18 % 128;
                int i19 = i18 % 2;
                return d;
            }
        }
        int i11 = stateValue;
        int i12 = i11 & 9;
        int i13 = ((i11 | 9) & ~i12) - ~-(-(i12 << 1)) - 1;
        stateIndex = i13 % 128;
        int i14 = i13 % 2;
        return -1.0;
    }

    /**
     * Value bound as c. It is lowPassFilter's current value paired with -1.0 through the AppUtils
     * pairing call, mirroring what case 7 does with highPassFilter.
     */
    private static Object computeSpread(Object[] args) {
        FaceAnalyzer2 analyzer = (FaceAnalyzer2) args[0];
        int i = stateValue;
        int i1 = i ^ 0x35;
        int i2 = (i & 0x35 | i1) << 1;
        int i3 = -i1;
        int i4 = (i2 & i3) + (i2 | i3);
        stateIndex = i4 % 128;
        int i5 = i4 % 2 == 0 ? 86 : 43;
        ExponentialSmoother smoother = analyzer.lowPassFilter;
        double doubleValue;
        if (i5 != 86) {
            doubleValue = ((Double) AppUtils.dispatch(new Object[]{(Double) ExponentialSmoother.dispatch(
                    new Object[]{smoother}, 1291608916, -1291608916, System.identityHashCode(smoother)), -1.0},
                    1720362700, -1720362693, (int) System.currentTimeMillis())).doubleValue();
        } else {
            doubleValue = ((Double) AppUtils.dispatch(new Object[]{(Double) ExponentialSmoother.dispatch(
                    new Object[]{smoother}, 1291608916, -1291608916, System.identityHashCode(smoother)), -1.0},
                    1720362700, -1720362693, (int) System.currentTimeMillis())).doubleValue();
            int i6 = 74 / 0;
        }
        return doubleValue;
    }

    private static Object computeDensity(Object[] args) {
        FaceAnalyzer2 analyzer = (FaceAnalyzer2) args[0];
        int hash = System.identityHashCode(analyzer);
        int i = 0x8ffedae7 ^ hash | 0x8ffedae7 & hash;
        int i1 = ~i & ~0 | i & 0;
        int i2 = 0x874c0061 ^ i1;
        int i3 = i1 & 0x874c0061;
        int i4 = -(-((i3 & i2 | i2 ^ i3) * -756));
        int i5 = ((0x671d8790 | i4) << 1) - (i4 ^ 0x671d8790);
        int i6 = hash & 0;
        int i7 = (hash | 0xffffffff) & ~(hash & ~0) & ~0;
        int i8 = i7 & i6 | i6 ^ i7;
        int i9 = 0x8ffedae7 ^ i8;
        int i10 = i8 & 0x8ffedae7;
        int i11 = (i10 & i9 | i9 ^ i10) * 756;
        int i12 = i5 & i11;
        int i13 = i12 + (i11 ^ i5 | i12);
        int otherHash = System.identityHashCode(analyzer);
        int i14 = otherHash & 0;
        int i15 = otherHash & ~0;
        int i16 = ~i15;
        int i17 = (otherHash | 0xffffffff) & i16 & ~0;
        int i18 = i14 & i17 | i14 ^ i17;
        int i19 = i18 & 0x1e672253 | i18 ^ 0x1e672253;
        int i20 = i19 & 0;
        int i21 = (i19 | 0xffffffff) & ~(i19 & ~0) & ~0;
        int i22 = i21 & i20 | i20 ^ i21;
        int i23 = 0xbddf4ce0 & i22;
        int i24 = (i22 | 0xbddf4ce0) & ~i23;
        int i25 = (i24 & i23 | i24 ^ i23) * -328;
        int i26 = 88191367 - (~i25 & ~0 | i25 & 0);
        int i27 = ~i26 + ((i26 & ~0) << 1);
        int i28 = ~otherHash;
        int i29 = 0xbddf4ce0 & i28 | 0x4220b31f & otherHash;
        int i30 = 0xbddf4ce0 & otherHash;
        int i31 = (i29 & i30 | i29 ^ i30) * 164;
        int i32 = i27 & i31;
        int i33 = -(-(i27 ^ i31 | i32));
        int i34 = (i32 & i33) + (i33 | i32);
        int i35 = otherHash & 0xe198ddac | 0xe198ddac ^ otherHash;
        int i36 = ~i35 & ~0 | i35 & 0;
        int i37 = 0x1c470040 & i36;
        int i38 = (i36 | 0x1c470040) & ~i37;
        int i39 = i38 & i37 | i38 ^ i37;
        int i40 = (i15 | i28) & i16;
        int i41 = i40 & 0xbddf4ce0;
        int i42 = (i40 | 0xbddf4ce0) & ~i41;
        int i43 = i42 & i41 | i42 ^ i41;
        int i44 = 0xe198ddac & i43 | ~i43 & 0x1e672253;
        int i45 = i43 & 0x1e672253;
        int i46 = i44 & i45 | i44 ^ i45;
        int i47 = (i46 | 0xffffffff) & ~(i46 & ~0);
        int i48 = ~i47 & i39 | ~i39 & i47;
        int i49 = i39 & i47;
        if ((i13 <= i34 - ~-(-((i49 & i48 | i48 ^ i49) * 164)) - 0 - 1 ? 86 : 88) != 88) {
            ((Double) AppUtils.dispatch(new Object[]{analyzer.lastScore,
                    ((Double) dispatch(new Object[]{analyzer}, -1576680429, 1576680436,
                    System.identityHashCode(analyzer))).doubleValue()}, 1720362700, -1720362693,
                    (int) System.currentTimeMillis())).doubleValue();
            throw null;
        }
        // The result is AppUtils' answer for lastScore paired with the getVariance-keyed value.
        // lastScore is null until resetFrame stores a reading, so that first argument can be null.
        return ((Double) AppUtils.dispatch(new Object[]{analyzer.lastScore,
                ((Double) dispatch(new Object[]{analyzer}, -1576680429, 1576680436, System.identityHashCode(analyzer)))
                .doubleValue()}, 1720362700, -1720362693, (int) System.currentTimeMillis())).doubleValue();
    }

    /**
     * Runs one evaluation pass, and the order matters. smoothedValue and lastValue are set first
     * because expressions read them as e and v. The flag expressions run after
     * the inline refresh call, and result is stored last so describe() reports the whole pass.
     */
    final synchronized QualityParams updateState(boolean isBusy) throws ImageProcessingException {
        int i = stateIndex;
        int i1 = i & 0xf;
        int i2 = i | 0xf;
        int i3 = (i1 & i2) + (i2 | i1);
        stateValue = i3 % 128;
        int i4 = i3 % 2;
        // e for this pass comes from the getBaseline key and is fixed before any expression of the
        // pass runs.
        smoothedValue = ((Double) dispatch(new Object[]{this}, 1140021798, -1140021789, System.identityHashCode(this)))
                .doubleValue();
        double baseline = this.baselineX;
        // A nonzero baselineX is used as is. Exactly 0.0, which is both its initial value and what
        // applySettings stores when paired with 0.0, counts as unset, and the getBias value
        // replaces it.
        if ((baseline != 0.0 ? 35 : 30) != 30) {
            int i5 = stateIndex;
            int i6 = ((i5 | 0x6f) << 1) - (i5 ^ 0x6f);
            stateValue = i6 % 128;
            if ((i6 % 2 != 0 ? 3 : 56) == 3) {
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            }
        } else {
            baseline = ((Double) dispatch(new Object[]{this}, -1346690771, 1346690786, System.identityHashCode(this)))
                    .doubleValue();
            int i5 = stateIndex;
            int i6 = i5 & 0x5d;
            int i7 = i5 ^ 0x5d | i6;
            int i8 = ((i6 | i7) << 1) - (i7 ^ i6);
            stateValue = i8 % 128;
            int i9 = i8 % 2;
        }
        // lastValue starts each pass at the baseline; previousValue keeps what resetFrame copied
        // from lastValue.
        lastValue = baseline;
        boolean mouthResult = false;
        // Only a busy pass lets the gParams expression overwrite lastValue. Otherwise v for this
        // pass stays at the baseline chosen above.
        if ((isBusy ? 9 : 99) == 9) {
            int i5 = stateValue;
            int i6 = ((i5 | 0x6d) << 1) - ~-(~i5 & 0x6d | i5 & ~0x6d) - 1;
            stateIndex = i6 % 128;
            if ((i6 % 2 == 0 ? 0 : 1) == 0) {
                Object[] params = new Object[3];
                ValueDispatcher evaluator = gParams;
                Object[] sourceArgs = new Object[1];
                CameraSource source = (CameraSource) (sourceArgs[0] = stringSource);
                params[0] = this;
                params[1] = evaluator;
                params[2] = (String) CameraSource.dispatch(sourceArgs, -259961890, 259961901,
                        System.identityHashCode(source));
                lastValue = ((Double) dispatch(params, -828506227, 828506247, System.identityHashCode(this)))
                        .doubleValue();
                try {
                    ((Object) null).hashCode();
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            }
            Object[] params = new Object[3];
            ValueDispatcher evaluator = gParams;
            Object[] sourceArgs = new Object[1];
            CameraSource source = (CameraSource) (sourceArgs[0] = stringSource);
            params[0] = this;
            params[1] = evaluator;
            params[2] = (String) CameraSource.dispatch(sourceArgs, -259961890, 259961901,
                    System.identityHashCode(source));
            lastValue = ((Double) dispatch(params, -828506227, 828506247, System.identityHashCode(this))).doubleValue();
            int i7 = stateValue;
            int i8 = i7 & ~0x7b | ~i7 & 0x7b;
            int i9 = -(-((i7 & 0x7b) << 1));
            int i10 = (i8 ^ i9) + ((i9 & i8) << 1);
            stateIndex = i10 % 128;
            if (i10 % 2 == 0) {}
        }
        // This is the same call refresh() makes, placed after lastValue is final so that anything
        // it evaluates sees this pass's v.
        dispatch(new Object[]{this}, -1857254644, 1857254657, System.identityHashCode(this));
        Object[] faceParams = new Object[3];
        ValueDispatcher faceEvaluator = aParams;
        Object[] faceSourceArgs = new Object[1];
        CameraSource faceSource = (CameraSource) (faceSourceArgs[0] = stringSource);
        faceParams[0] = this;
        faceParams[1] = faceEvaluator;
        faceParams[2] = (String) CameraSource.dispatch(faceSourceArgs, -1945835040, 1945835057,
                System.identityHashCode(faceSource));
        boolean faceResult;
        // The face flag requires the aParams result to equal exactly 1.0; 0.999 or 2.0 leave it
        // false.
        if ((((Double) dispatch(faceParams, -828506227, 828506247, System.identityHashCode(this))).doubleValue() == 1.0
                ? 28 : 62) != 62) {
            int i5 = stateIndex;
            int i6 = ((i5 | 0x58) << 1) - (i5 ^ 0x58) - 0 - 1;
            stateValue = i6 % 128;
            if ((i6 % 2 != 0 ? 73 : 87) != 73) {
                faceResult = true;
            } else {
                faceResult = false;
            }
        } else {
            int i5 = stateIndex;
            int i6 = ((i5 | 0x13) << 1) - (i5 ^ 0x13);
            stateValue = i6 % 128;
            int i7 = i6 % 2;
            faceResult = false;
        }
        faceDetected = faceResult;
        Object[] eyesParams = new Object[3];
        ValueDispatcher eyesEvaluator = cParams;
        Object[] eyesSourceArgs = new Object[1];
        CameraSource eyesSource = (CameraSource) (eyesSourceArgs[0] = stringSource);
        eyesParams[0] = this;
        eyesParams[1] = eyesEvaluator;
        eyesParams[2] = (String) CameraSource.dispatch(eyesSourceArgs, -707218546, 707218565,
                System.identityHashCode(eyesSource));
        boolean eyesResult;
        // The eyes flag follows the same exact-1.0 rule, evaluated on cParams with its own
        // expression key.
        if ((((Double) dispatch(eyesParams, -828506227, 828506247, System.identityHashCode(this))).doubleValue() == 1.0
                ? 1 : 0) != 1) {
            int i5 = stateIndex + 64 - 0 - 1;
            stateValue = i5 % 128;
            if (i5 % 2 != 0) {}
            eyesResult = false;
        } else {
            int i5 = stateIndex;
            int i6 = (i5 ^ 8) + ((i5 & 8) << 1) - 1;
            int i7 = i6 % 128;
            stateValue = i7;
            int i8 = i6 % 2;
            int i9 = i7 & 0x21;
            int i10 = i9 + (i7 ^ 0x21 | i9);
            stateIndex = i10 % 128;
            if (i10 % 2 == 0) {}
            eyesResult = true;
        }
        eyesOpen = eyesResult;
        Object[] mouthParams = new Object[3];
        ValueDispatcher mouthEvaluator = iParams;
        Object[] mouthSourceArgs = new Object[1];
        CameraSource mouthSource = (CameraSource) (mouthSourceArgs[0] = stringSource);
        mouthParams[0] = this;
        mouthParams[1] = mouthEvaluator;
        mouthParams[2] = (String) CameraSource.dispatch(mouthSourceArgs, -1917903299, 1917903300,
                System.identityHashCode(mouthSource));
        // The mouth flag starts from false each pass and can only be set inside this branch, so a
        // result other than 1.0 always clears it.
        if ((((Double) dispatch(mouthParams, -828506227, 828506247, System.identityHashCode(this))).doubleValue() == 1.0
                ? 76 : 36) != 36) {
            int i5 = stateValue;
            int i6 = (i5 ^ 0x4b) + ((i5 & 0x4b) << 1);
            stateIndex = i6 % 128;
            if ((i6 % 2 == 0 ? 1 : 0) != 1) {
                mouthResult = true;
            }
        } else {
            int i5 = stateIndex;
            int i6 = (i5 ^ 0x37) + ((i5 & 0x37) << 1);
            stateValue = i6 % 128;
            if (i6 % 2 != 0) {}
        }
        mouthOpen = mouthResult;
        Object[] progressParams = new Object[3];
        ValueDispatcher progressEvaluator = hParams;
        Object[] progressSourceArgs = new Object[1];
        CameraSource progressSource = (CameraSource) (progressSourceArgs[0] = stringSource);
        progressParams[0] = this;
        progressParams[1] = progressEvaluator;
        progressParams[2] = (String) CameraSource.dispatch(progressSourceArgs, 1678292160, -1678292144,
                System.identityHashCode(progressSource));
        // progress stores the hParams value without any threshold, so fractional results such as
        // 0.35 reach QualityParams intact.
        progress = ((Double) dispatch(progressParams, -828506227, 828506247, System.identityHashCode(this)))
                .doubleValue();
        // buildResult recomputes spread, variance, density, offset and the h and ho values at 0.5
        // rather than reusing those bound during evaluation. Those numbers therefore reflect state
        // after the flags were set.
        QualityParams built = result = buildResult();
        int i5 = stateValue;
        int i6 = i5 & 0x23;
        int i7 = (i5 | 0x23) & ~i6;
        int i8 = i6 << 1;
        int i9 = (i7 ^ i8) + ((i7 & i8) << 1);
        stateIndex = i9 % 128;
        int i10 = i9 % 2;
        return built;
    }

    /**
     * Snapshots the current fields and derived values into a new QualityParams in constructor
     * order. Many neighbouring arguments share a type, so swapping two would still compile. The
     * method is synchronized on the analyzer, so the snapshot cannot interleave with applySettings
     * or the other updaters.
     */
    private synchronized QualityParams buildResult() {
        CaptureExifData current;
        QualityParams built;
        built = new QualityParams(scale,
                ((Double) ImageUtils.dispatch(new Object[0], -1592076949, 1592076949,
                (int) System.currentTimeMillis())).doubleValue(), baselineY, getSpread(), smoothedValue,
                computeLoss(0.5), scaleByRate(0.5), maxValue, isStable, ratio, isTracking, getVariance(), getDensity(),
                noiseFloor, isDone, lastValue, getOffset(), previousValue, mouthOpen, faceDetected, eyesOpen, progress,
                headTurned, scanDone, elapsedSeconds,
                (current = this.settings) != null ? current.getSubjectArea() : null,
                (current = this.settings) != null ? current.getBrightness() : null,
                (current = this.settings) != null ? current.getExposureBias() : null,
                (current = this.settings) != null ? current.getMeteringMode() : null,
                (current = this.settings) != null ? current.getColorSpace() : null,
                (current = this.settings) != null ? current.getSensingMethod() : null,
                (current = this.settings) != null ? current.getComponentsConfiguration() : null,
                (current = this.settings) != null ? current.getSaturation() : null,
                (current = this.settings) != null ? current.getContrast() : null,
                (current = this.settings) != null ? current.getGainControl() : null,
                (current = this.settings) != null ? current.getWhiteBalance() : null,
                (current = this.settings) != null ? current.getSubjectDistanceRange() : null,
                (current = this.settings) != null ? current.getMaxApertureValue() : null,
                (current = this.settings) != null ? current.getSpatialFrequencyResponse() : null);
        return built;
    }

    /**
     * Converts milliseconds to seconds (2500 becomes 2.5) and stores the result in elapsedSeconds.
     * It binds that as p on jParams and evaluates the jParams expression from stringSource.
     * headTurned becomes true only for a result of exactly 1.0, and that boolean is returned.
     */
    final synchronized boolean updateElapsed(long millis) throws ImageProcessingException {
        int i = stateValue;
        int i1 = i & 0x71;
        int i2 = i1 + (i ^ 0x71 | i1);
        stateIndex = i2 % 128;
        int i3 = i2 % 2;
        double seconds = elapsedSeconds = millis / 1000.0;
        Object[] params = new Object[3];
        ValueDispatcher evaluator = jParams;
        Object[] variableArgs = new Object[3];
        boolean z = false;
        variableArgs[0] = evaluator;
        variableArgs[1] = "p";
        variableArgs[2] = seconds;
        // The binding result is used only for this evaluation. It is passed on as the evaluator
        // without being stored back into jParams.
        ValueDispatcher withP = (ValueDispatcher) ValueDispatcher.dispatch(variableArgs, 436638673, -436638673,
                System.identityHashCode(evaluator));
        Object[] sourceArgs = new Object[1];
        CameraSource source = (CameraSource) (sourceArgs[0] = stringSource);
        params[0] = this;
        params[1] = withP;
        params[2] = (String) CameraSource.dispatch(sourceArgs, 1160531752, -1160531734, System.identityHashCode(source));
        if ((((Double) dispatch(params, -828506227, 828506247, System.identityHashCode(this))).doubleValue() == 1.0
                ? 45 : 37) != 45) {
            int i4 = stateIndex;
            int i5 = (i4 & 0x23) + (i4 | 0x23);
            stateValue = i5 % 128;
            if (i5 % 2 != 0) {}
        } else {
            int i4 = stateValue;
            int i5 = i4 & 0x2b;
            int i6 = i4 | 0x2b;
            int i7 = ((i5 | i6) << 1) - (i5 ^ i6);
            stateIndex = i7 % 128;
            int i8 = i7 % 2;
            int i9 = (i4 ^ 0x35 | i4 & 0x35) << 1;
            int i10 = -(~i4 & 0x35 | i4 & ~0x35);
            int i11 = (i9 ^ i10) + ((i10 & i9) << 1);
            stateIndex = i11 % 128;
            if (i11 % 2 == 0) {}
            z = true;
        }
        headTurned = z;
        int i4 = stateValue;
        int i5 = i4 & 0x11;
        int i6 = (i4 ^ 0x11 | i5) << 1;
        int i7 = -((i4 | 0x11) & ~i5);
        int i8 = (i6 ^ i7) + ((i7 & i6) << 1);
        stateIndex = i8 % 128;
        int i9 = i8 % 2;
        return z;
    }

    /**
     * Same layout as updateElapsed, but on fParams with its own expression key, setting and
     * returning scanDone. Both methods overwrite elapsedSeconds, so describe's p shows whichever
     * ran last.
     */
    final synchronized boolean updateElapsedPart(long millis) throws ImageProcessingException {
        int i = stateIndex;
        int i1 = 61;
        int i2 = i + 61;
        stateValue = i2 % 128;
        boolean z;
        done: {
            matched: {
                if ((i2 % 2 != 0 ? 63 : 46) != 63) {
                    double seconds = elapsedSeconds = millis / 1000.0;
                    Object[] params = new Object[3];
                    params[0] = this;
                    ValueDispatcher evaluator = fParams;
                    params[1] = (ValueDispatcher) ValueDispatcher.dispatch(new Object[]{evaluator, "p", seconds},
                            436638673, -436638673, System.identityHashCode(evaluator));
                    Object[] sourceArgs = new Object[1];
                    params[2] = (String) CameraSource.dispatch(sourceArgs, -680415843, 680415851,
                            System.identityHashCode(sourceArgs[0] = stringSource));
                    // Exactly 1.0 counts as done here, just as for headTurned.
                    if ((((Double) dispatch(params, -828506227, 828506247, System.identityHashCode(this)))
                            .doubleValue() == 1.0 ? 90 : 32) == 90) {
                        break matched;
                    }
                } else {
                    double seconds = elapsedSeconds = millis % 1000.0;
                    Object[] params = new Object[3];
                    params[0] = this;
                    ValueDispatcher evaluator = fParams;
                    params[1] = (ValueDispatcher) ValueDispatcher.dispatch(new Object[]{evaluator, "p", seconds},
                            436638673, -436638673, System.identityHashCode(evaluator));
                    Object[] sourceArgs = new Object[1];
                    params[2] = (String) CameraSource.dispatch(sourceArgs, -680415843, 680415851,
                            System.identityHashCode(sourceArgs[0] = stringSource));
                    if ((((Double) dispatch(params, -828506227, 828506247, System.identityHashCode(this)))
                            .doubleValue() == 1.0 ? 65 : i1) == 65) {
                        break matched;
                    }
                }
                int i3 = stateValue;
                int i4 = (i3 & 0x11) + (i3 | 0x11);
                stateIndex = i4 % 128;
                int i5 = i4 % 2;
                z = false;
                break done;
            }
            int i3 = stateIndex;
            int i4 = i3 & 0x31;
            int i5 = i4 + (i3 ^ 0x31 | i4);
            stateValue = i5 % 128;
            int i6 = i5 % 2;
            z = true;
        }
        scanDone = z;
        int i3 = stateValue;
        int i4 = ((i3 ^ 0x61 | i3 & 0x61) << 1) - ~-(~i3 & 0x61 | i3 & ~0x61) - 1;
        stateIndex = i4 % 128;
        int i5 = i4 % 2;
        return z;
    }

    /**
     * Returns the flag set by the last updateState, which is false before the first pass.
     */
    final synchronized boolean isFaceDetected() {
        int i = stateValue;
        int i1 = (i & 0x3e) + (i | 0x3e) - 1;
        int i2 = i1 % 128;
        stateIndex = i2;
        if ((i1 % 2 == 0 ? 42 : 49) != 42) {
            boolean z = faceDetected;
            i2 += 35;
            stateValue = i2 % 128;
            int i3 = i2 % 2;
            return z;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Returns eyesOpen as set by the last updateState, which is false before the first pass.
     */
    final synchronized boolean isEyesOpen() {
        int i = stateValue;
        int i1 = i & 1;
        int i2 = i ^ 1 | i1;
        int i3 = ((i1 | i2) << 1) - (i1 ^ i2);
        stateIndex = i3 % 128;
        int i4 = i3 % 2;
        boolean z = eyesOpen;
        int i5 = i ^ 0x25;
        int i6 = (i & 0x25 | i5) << 1;
        int i7 = -i5;
        int i8 = ((i6 | i7) << 1) - (i6 ^ i7);
        stateIndex = i8 % 128;
        int i9 = i8 % 2;
        return z;
    }

    /**
     * Returns mouthOpen from the last updateState, which is false initially.
     */
    final synchronized boolean isMouthOpen() {
        int i = stateIndex;
        int i1 = i & 1;
        int i2 = i1 + (i ^ 1 | i1);
        int i3 = i2 % 128;
        stateValue = i3;
        if ((i2 % 2 != 0 ? 0 : 1) == 1) {
            boolean z = mouthOpen;
            int i4 = i3 & 0x77;
            int i5 = (i3 | 0x77) & ~i4;
            int i6 = -(-(i4 << 1));
            int i7 = ((i5 | i6) << 1) - (i5 ^ i6);
            stateIndex = i7 % 128;
            if ((i7 % 2 == 0 ? 79 : 85) == 85) {
                return z;
            }
            try {
                ((Object) null).hashCode();
                throw null;
            } catch (Throwable e) {
                throw e;
            }
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Returns the raw hParams value from the last pass, or 1.0 before any pass.
     */
    final synchronized double getProgress() {
        int i = stateIndex;
        int i1 = i & 0x2b;
        int i2 = -(-(i ^ 0x2b | i1));
        int i3 = ((i1 | i2) << 1) - (i2 ^ i1);
        int i4 = i3 % 128;
        stateValue = i4;
        if ((i3 % 2 != 0 ? 55 : 50) == 50) {
            double d = progress;
            int i5 = i4 & 0x7b;
            int i6 = ((i4 | 0x7b) & ~i5) + (i5 << 1);
            stateIndex = i6 % 128;
            int i7 = i6 % 2;
            return d;
        }
        try {
            ((Object) null).hashCode();
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Carries per-frame state into the next pass. frameSnapshot and lastScore feed scaledRateAt,
     * and previousValue becomes vo. Because it copies lastValue, calling it after updateState
     * makes vo the v of that pass, while calling it before copies the v of the pass before.
     */
    final synchronized void resetFrame() {
        int i = stateIndex;
        int i1 = i & 0x1d;
        int i2 = i ^ 0x1d | i1;
        int i3 = (i1 ^ i2) + ((i2 & i1) << 1);
        stateValue = i3 % 128;
        int i4 = i3 % 2;
        frameSnapshot = currentFrame;
        Object[] smootherArgs = new Object[1];
        lastScore = (Double) ExponentialSmoother.dispatch(smootherArgs, 1291608916, -1291608916,
                System.identityHashCode(smootherArgs[0] = highPassFilter));
        previousValue = lastValue;
        int i5 = stateValue;
        int i6 = (i5 ^ 0x30) + ((i5 & 0x30) << 1);
        int i7 = (i6 & ~0) + (i6 | 0xffffffff);
        stateIndex = i7 % 128;
        if ((i7 % 2 == 0 ? 89 : 84) != 84) {
            try {
                int i8 = 35 / 0;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * Reads each capture setting through its own CaptureExifData key and pairs it with a fallback
     * through the AppUtils call. It also records presence flags: isStable for the max setting and
     * isDone for the noise setting, while isTracking is false when the ratio setting is absent.
     * settings itself is stored last, after all derived fields.
     */
    final synchronized void applySettings(CaptureExifData settings) {
        int i = stateValue;
        int i1 = (i | 9) << 1;
        int i2 = -(i ^ 9);
        int i3 = (i1 ^ i2) + ((i2 & i1) << 1);
        stateIndex = i3 % 128;
        int i4 = i3 % 2 == 0 ? 75 : 97;
        boolean done = false;
        Double maxSetting;
        boolean stable;
        present: {
            absent: {
                if (i4 != 75) {
                    // baselineY (a) is paired with 0.0, the same value a fresh analyzer holds.
                    baselineY = ((Double) AppUtils.dispatch(new Object[]{(Double) CaptureExifData.dispatch(
                            new Object[]{settings}, 1301026747, -1301026740, System.identityHashCode(settings)), 0.0},
                            1720362700, -1720362693, (int) System.currentTimeMillis())).doubleValue();
                    maxSetting = (Double) CaptureExifData.dispatch(new Object[]{settings}, 365771437, -365771419,
                            System.identityHashCode(settings));
                    // Whether this setting was present decides isStable; its value is used again
                    // below for maxValue.
                    if ((maxSetting != null ? 82 : 72) != 82) {
                        break absent;
                    }
                } else {
                    baselineY = ((Double) AppUtils.dispatch(new Object[]{(Double) CaptureExifData.dispatch(
                            new Object[]{settings}, 1301026747, -1301026740, System.identityHashCode(settings)), 0.0},
                            1720362700, -1720362693, (int) System.currentTimeMillis())).doubleValue();
                    maxSetting = (Double) CaptureExifData.dispatch(new Object[]{settings}, 365771437, -365771419,
                            System.identityHashCode(settings));
                    if ((maxSetting != null ? 0 : 1) == 1) {
                        break absent;
                    }
                }
                int i5 = stateIndex + 56 - 1;
                int i6 = stateValue = i5 % 128;
                int i7 = i5 % 2;
                int i8 = i6 + 91;
                stateIndex = i8 % 128;
                int i9 = i8 % 2;
                stable = true;
                break present;
            }
            int i5 = stateValue;
            int i6 = i5 & 0x75;
            int i7 = i6 - ~(i5 ^ 0x75 | i6) - 1;
            stateIndex = i7 % 128;
            int i8 = i7 % 2;
            stable = false;
        }
        isStable = stable;
        // maxValue (i) pairs the setting with 100.0, its initial value.
        maxValue = ((Double) AppUtils.dispatch(new Object[]{maxSetting, 100.0}, 1720362700, -1720362693,
                (int) System.currentTimeMillis())).doubleValue();
        Double ratioSetting = (Double) CaptureExifData.dispatch(new Object[]{settings}, -1272340382, 1272340395,
                System.identityHashCode(settings));
        boolean tracking;
        // A missing ratio setting forces isTracking to false before ratio falls back on its
        // pairing.
        if ((ratioSetting != null ? 0 : 1) != 0) {
            int i5 = stateIndex;
            int i6 = ((i5 | 0x55) << 1) - (i5 ^ 0x55);
            stateValue = i6 % 128;
            int i7 = i6 % 2;
            tracking = false;
        } else {
            int i5 = stateValue;
            int i6 = i5 ^ 0x4d;
            int i7 = ((i5 & 0x4d | i6) << 1) - ~-i6 - 1;
            stateIndex = i7 % 128;
            tracking = i7 % 2 != 0;
            int i8 = i5 & 0xb;
            int i9 = (i5 ^ 0xb | i8) << 1;
            int i10 = -((i5 | 0xb) & ~i8);
            int i11 = ((i9 | i10) << 1) - (i10 ^ i9);
            stateIndex = i11 % 128;
            int i12 = i11 % 2;
        }
        isTracking = tracking;
        // ratio (n) pairs the setting with 1.8. That value also feeds computeBaseline, for example
        // log2(1.8² / 0.01) ≈ 8.34 with the default noise floor.
        ratio = ((Double) AppUtils.dispatch(new Object[]{ratioSetting, 1.8}, 1720362700, -1720362693,
                (int) System.currentTimeMillis())).doubleValue();
        // baselineX pairs with 0.0. Because updateState treats 0.0 as unset, a pairing that yields
        // 0.0 sends the next pass to the getBias value.
        baselineX = ((Double) AppUtils.dispatch(new Object[]{(Double) CaptureExifData.dispatch(new Object[]{settings},
                373153102, -373153096, System.identityHashCode(settings)), 0.0}, 1720362700, -1720362693,
                (int) System.currentTimeMillis())).doubleValue();
        Double noiseSetting = (Double) CaptureExifData.dispatch(new Object[]{settings}, -853132374, 853132385,
                System.identityHashCode(settings));
        // Whether the noise setting is present decides isDone, independently of its value.
        if ((noiseSetting != null ? 0 : 1) != 1) {
            int i5 = stateValue;
            int i6 = ((i5 | 0x37) << 1) - (i5 ^ 0x37);
            stateIndex = i6 % 128;
            int i7 = i6 % 2;
            int i8 = i5 & 0x59;
            int i9 = i8 + (i5 ^ 0x59 | i8);
            stateIndex = i9 % 128;
            if (i9 % 2 == 0) {}
            done = true;
        } else {
            int i5 = stateValue;
            int i6 = i5 & 0x79;
            int i7 = -(-(i5 ^ 0x79 | i6));
            int i8 = (i6 ^ i7) + ((i7 & i6) << 1);
            stateIndex = i8 % 128;
            if (i8 % 2 == 0) {}
        }
        isDone = done;
        // noiseFloor (t) pairs with 0.01. Values above 10.0 stop case 13 from feeding
        // lowPassFilter, and non-positive values make computeBaseline return 0.0.
        noiseFloor = ((Double) AppUtils.dispatch(new Object[]{noiseSetting, 0.01}, 1720362700, -1720362693,
                (int) System.currentTimeMillis())).doubleValue();
        // Unlike the other fields, scale is paired with its own current value rather than a
        // constant.
        scale = ((Double) AppUtils.dispatch(new Object[]{(Double) CaptureExifData.dispatch(new Object[]{settings},
                -504422521, 504422538, System.identityHashCode(settings)), scale}, 1720362700, -1720362693,
                (int) System.currentTimeMillis())).doubleValue();
        this.settings = settings;
        int i5 = stateIndex + 28;
        int i6 = ((i5 | 0xffffffff) << 1) - ~i5;
        stateValue = i6 % 128;
        int i7 = i6 % 2;
    }

    /**
     * A non-null sample is added to highPassFilter. A null sample triggers a different
     * ExponentialSmoother operation on highPassFilter instead of an add. Later reads of that
     * smoother decide whether lossAt and scaledRateAt return a histogram value or -1.0.
     */
    final synchronized void addSample(Double sample) {
        int i = stateValue;
        int i1 = (i & 0x71) - ~(i | 0x71) - 1;
        stateIndex = i1 % 128;
        missing: {
            if ((i1 % 2 == 0 ? 7 : 10) != 10) {
                int present;
                try {
                    int i3 = 12 / 0;
                    present = sample != null ? 1 : 0;
                } catch (Throwable e) {
                    throw e;
                }
                if (present == 0) {
                    break missing;
                }
            } else if ((sample != null ? 35 : 55) == 55) {
                break missing;
            }
            Object[] addArgs = new Object[2];
            ExponentialSmoother smoother = (ExponentialSmoother) (addArgs[0] = highPassFilter);
            addArgs[1] = sample;
            // This is the same add call case 13 uses on lowPassFilter, here fed the boxed sample.
            ExponentialSmoother.dispatch(addArgs, -1884396964, 1884396966, System.identityHashCode(smoother));
            int i2 = stateIndex + 125;
            stateValue = i2 % 128;
            int i3 = i2 % 2;
            return;
        }
        Object[] resetArgs = new Object[1];
        ExponentialSmoother.dispatch(resetArgs, -78805807, 78805808,
                System.identityHashCode(resetArgs[0] = highPassFilter));
        int i2 = stateValue;
        int i3 = (i2 & 0x4d) - ~-(-(i2 | 0x4d)) - 1;
        stateIndex = i3 % 128;
        if ((i3 % 2 == 0 ? 71 : 48) != 48) {
            try {
                int i4 = 32 / 0;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * A null argument leaves scale unchanged, and the float is widened to double. Expressions see
     * the new value as F.
     */
    final synchronized void setScale(Float f) {
        int i = stateValue;
        int i1 = (i & 0x11) + (i | 0x11);
        int i2 = i1 % 128;
        stateIndex = i2;
        int i3 = i1 % 2;
        int zeroFlag = 0;
        if ((i3 == 0 ? 0 : 1) == 1) {
            if ((f != null ? 79 : 76) != 76) {
                int i5 = i2 & 0x65;
                int i6 = i5 + (i2 ^ 0x65 | i5);
                stateValue = i6 % 128;
                int i7 = i6 % 2;
                // The float is widened exactly, so 1.1f is stored as 1.100000023841858 rather than
                // 1.1, and F shows that value.
                scale = f.floatValue();
                int i8 = stateIndex + 116 - 1;
                stateValue = i8 % 128;
                if (i8 % 2 != 0) {}
            }
            int i5 = stateIndex;
            int i6 = i5 & 0x6d;
            int i7 = ((i5 ^ 0x6d | i6) << 1) - ((i5 | 0x6d) & ~i6);
            stateValue = i7 % 128;
            if ((i7 % 2 == 0 ? 1 : zeroFlag) == 1) {
                return;
            }
            try {
                ((Object) null).hashCode();
                throw null;
            } catch (Throwable e) {
                throw e;
            }
        }
        try {
            ((Object) null).hashCode();
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Replaces currentFrame for lossAt. frameSnapshot keeps the older frame until the next
     * resetFrame, so the two can differ within a pass.
     */
    final synchronized void setFrame(BlueHistogram blueHistogram) {
        int i = stateValue;
        int i1 = ((i | 0x1d) << 1) - (i ^ 0x1d);
        stateIndex = i1 % 128;
        int i2 = i1 % 2;
        currentFrame = blueHistogram;
        int i3 = i ^ 0x7d;
        int i4 = ((i & 0x7d | i3) << 1) - i3;
        stateIndex = i4 % 128;
        if ((i4 % 2 != 0 ? 0 : 1) == 0) {
            return;
        }
        try {
            ((Object) null).hashCode();
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Renders the stored result as 22 lines joined by newlines. The first eight "<-" lines hold
     * raw strings from stringSource. They are followed by twelve variable lines, an ld line and a
     * "->" summary. Every number comes from result, not from the live fields.
     */
    private static Object buildDescription(Object[] args) {
        FaceAnalyzer2 analyzer = (FaceAnalyzer2) args[0];
        int i = stateValue;
        int one = 1;
        int i2 = i + 43 - 1;
        int i3 = (i2 & ~0) + (i2 | 0xffffffff);
        stateIndex = i3 % 128;
        int i4 = i3 % 2;
        // No pass has stored a result yet, so there is nothing to render.
        if ((analyzer.result == null ? 87 : 48) != 48) {
            int i5 = (i & 0x23) + (i | 0x23);
            stateIndex = i5 % 128;
            if ((i5 % 2 == 0 ? 88 : 91) != 91) {
                int i6 = 8 / 0;
            }
            return "";
        }
        String[] lines = new String[22];
        StringBuilder builder = new StringBuilder("<- tc: ");
        Object[] tcArgs = new Object[1];
        lines[0] = builder.append((String) CameraSource.dispatch(tcArgs, 428253836, -428253836,
                System.identityHashCode(tcArgs[0] = analyzer.stringSource))).toString();
        StringBuilder builder1 = new StringBuilder("<- tf: ");
        Object[] tfArgs = new Object[1];
        lines[1] = builder1.append((String) CameraSource.dispatch(tfArgs, 2123045682, -2123045667,
                System.identityHashCode(tfArgs[0] = analyzer.stringSource))).toString();
        StringBuilder builder2 = new StringBuilder("<- tb: ");
        Object[] tbArgs = new Object[1];
        lines[2] = builder2.append((String) CameraSource.dispatch(tbArgs, -887465268, 887465271,
                System.identityHashCode(tbArgs[0] = analyzer.stringSource))).toString();
        StringBuilder builder3 = new StringBuilder("<- sd: ");
        Object[] sdArgs = new Object[1];
        lines[3] = builder3.append((String) CameraSource.dispatch(sdArgs, -1123554895, 1123554904,
                System.identityHashCode(sdArgs[0] = analyzer.stringSource))).toString();
        StringBuilder builder4 = new StringBuilder("<- ev: ");
        Object[] evArgs = new Object[1];
        lines[4] = builder4.append((String) CameraSource.dispatch(evArgs, 2097374492, -2097374487,
                System.identityHashCode(evArgs[0] = analyzer.stringSource))).toString();
        StringBuilder builder5 = new StringBuilder("<- su: ");
        Object[] suArgs = new Object[1];
        lines[5] = builder5.append((String) CameraSource.dispatch(suArgs, 1811842932, -1811842926,
                System.identityHashCode(suArgs[0] = analyzer.stringSource))).toString();
        StringBuilder builder6 = new StringBuilder("<- sl: ");
        Object[] slArgs = new Object[1];
        lines[6] = builder6.append((String) CameraSource.dispatch(slArgs, -1646807446, 1646807459,
                System.identityHashCode(slArgs[0] = analyzer.stringSource))).toString();
        StringBuilder builder7 = new StringBuilder("<- cl: ");
        Object[] clArgs = new Object[1];
        lines[7] = builder7.append((String) CameraSource.dispatch(clArgs, -1631761930, 1631761932,
                System.identityHashCode(clArgs[0] = analyzer.stringSource))).toString();
        // Reading from result keeps describe consistent with the last updateState, even if
        // setScale or applySettings changed the fields since.
        lines[8] = new StringBuilder("A = ")
                .append((String) DoubleFormatter.dispatch(new Object[]{Double.valueOf(analyzer.result.defaultLevel)},
                -996220468, 996220469, (int) System.currentTimeMillis())).toString();
        lines[9] = new StringBuilder("F = ")
                .append((String) DoubleFormatter.dispatch(new Object[]{Double.valueOf(analyzer.result.scale)},
                -996220468, 996220469, (int) System.currentTimeMillis())).append(" z = ")
                .append((String) DoubleFormatter.dispatch(new Object[]{Double.valueOf(analyzer.result.offset)},
                -996220468, 996220469, (int) System.currentTimeMillis())).toString();
        lines[10] = new StringBuilder("a = ")
                .append((String) DoubleFormatter.dispatch(new Object[]{Double.valueOf(analyzer.result.baselineY)},
                -996220468, 996220469, (int) System.currentTimeMillis())).toString();
        lines[11] = new StringBuilder("c = ")
                .append((String) DoubleFormatter.dispatch(new Object[]{Double.valueOf(analyzer.result.spread)},
                -996220468, 996220469, (int) System.currentTimeMillis())).toString();
        lines[12] = new StringBuilder("e = ")
                .append((String) DoubleFormatter.dispatch(new Object[]{Double.valueOf(analyzer.result.smoothedValue)},
                -996220468, 996220469, (int) System.currentTimeMillis())).toString();
        // The h and ho values printed here are the 0.5 evaluations buildResult took, with the ho
        // value in brackets.
        lines[13] = new StringBuilder("h[o](0.5) = ")
                .append((String) DoubleFormatter.dispatch(new Object[]{Double.valueOf(analyzer.result.loss)},
                -996220468, 996220469, (int) System.currentTimeMillis())).append(" [")
                .append((String) DoubleFormatter.dispatch(new Object[]{Double.valueOf(analyzer.result.scaledRate)},
                -996220468, 996220469, (int) System.currentTimeMillis())).append("]").toString();
        lines[14] = new StringBuilder("i = ")
                .append((String) DoubleFormatter.dispatch(new Object[]{Double.valueOf(analyzer.result.maxValue)},
                -996220468, 996220469, (int) System.currentTimeMillis())).toString();
        lines[15] = new StringBuilder("n = ")
                .append((String) DoubleFormatter.dispatch(new Object[]{Double.valueOf(analyzer.result.ratio)},
                -996220468, 996220469, (int) System.currentTimeMillis())).toString();
        // The bracketed value after s is density (so), and the one after v is previousValue (vo).
        lines[16] = new StringBuilder("s[o] = ")
                .append((String) DoubleFormatter.dispatch(new Object[]{Double.valueOf(analyzer.result.variance)},
                -996220468, 996220469, (int) System.currentTimeMillis())).append(" [")
                .append((String) DoubleFormatter.dispatch(new Object[]{Double.valueOf(analyzer.result.density)},
                -996220468, 996220469, (int) System.currentTimeMillis())).append("]").toString();
        lines[17] = new StringBuilder("t = ")
                .append((String) DoubleFormatter.dispatch(new Object[]{Double.valueOf(analyzer.result.noiseFloor)},
                -996220468, 996220469, (int) System.currentTimeMillis())).toString();
        lines[18] = new StringBuilder("v[o] = ")
                .append((String) DoubleFormatter.dispatch(new Object[]{Double.valueOf(analyzer.result.lastValue)},
                -996220468, 996220469, (int) System.currentTimeMillis())).append(" [")
                .append((String) DoubleFormatter.dispatch(new Object[]{Double.valueOf(analyzer.result.previousValue)},
                -996220468, 996220469, (int) System.currentTimeMillis())).append("]").toString();
        lines[19] = new StringBuilder("p = ")
                .append((String) DoubleFormatter.dispatch(new Object[]{Double.valueOf(analyzer.result.elapsedSeconds)},
                -996220468, 996220469, (int) System.currentTimeMillis())).toString();
        StringBuilder builder8 = new StringBuilder("ld = ");
        int level;
        // ld prints 1 when ldEnabled is false and 2 when it is true.
        if ((analyzer.result.ldEnabled ? 85 : 1) != 85) {
            int i6 = stateValue + 120 - 1;
            stateIndex = i6 % 128;
            int i7 = i6 % 2;
            level = 1;
        } else {
            int i6 = stateValue;
            int i7 = (i6 ^ 0x6b) + ((i6 & 0x6b) << 1);
            stateIndex = i7 % 128;
            int i8 = i7 % 2;
            int i9 = ((i6 ^ 0x2f | i6 & 0x2f) << 1) - (~i6 & 0x2f | i6 & ~0x2f);
            stateIndex = i9 % 128;
            int i10 = i9 % 2;
            level = 2;
        }
        lines[20] = builder8.append(level).toString();
        // sd is formatted through a different DoubleFormatter key than the other numbers, while
        // tc, tf, tb, su and sl use StringBuilder's own conversion.
        lines[21] = new StringBuilder("-> tc = ").append(analyzer.result.tc).append(" tf = ")
                .append(analyzer.result.tf).append(" tb = ").append(analyzer.result.tb).append(" sd = ")
                .append((String) DoubleFormatter.dispatch(new Object[]{Double.valueOf(analyzer.result.sd)}, 1523262608,
                -1523262608, (int) System.currentTimeMillis())).append(" su = ").append(analyzer.result.su)
                .append(" sl = ").append(analyzer.result.sl).toString();
        // TextUtils.join places "\n" only between lines, so the text has no trailing newline.
        String s = TextUtils.join("\n", lines);
        int i6 = stateIndex;
        int i7 = (i6 ^ 0x37) + ((i6 & 0x37) << 1);
        stateValue = i7 % 128;
        if ((i7 % 2 != 0 ? 0 : one) != 0) {
            return s;
        }
        int i8 = 8 / 0;
        return s;
    }

    /**
     * Target of the h function that createEvaluator registers. It forwards (this, name, arguments)
     * with its own key and unboxes a Double.
     */
    private double lossFunction(String name, ValueDispatcher.Arguments arguments) throws EvaluationException {
        return ((Double) dispatch(new Object[]{this, name, arguments}, -724774702, 724774723,
                System.identityHashCode(this))).doubleValue();
    }

    /**
     * Target of the ho function that createEvaluator registers, with the same forwarding layout as
     * lossFunction but a different key.
     */
    private double scaledRateFunction(String name, ValueDispatcher.Arguments arguments) throws EvaluationException {
        return ((Double) dispatch(new Object[]{this, name, arguments}, -1285968435, 1285968441,
                System.identityHashCode(this))).doubleValue();
    }

    /**
     * Unlike the updaters, describe is not synchronized. It returns buildDescription's rendering
     * of the last stored result.
     */
    final String describe() {
        return (String) dispatch(new Object[]{this}, 1403042790, -1403042773, System.identityHashCode(this));
    }

    /**
     * Same call that updateState makes inline after lastValue is set.
     */
    private void refresh() throws ImageProcessingException {
        dispatch(new Object[]{this}, -1857254644, 1857254657, System.identityHashCode(this));
    }

    /**
     * Value bound as so in evaluateParam and passed to QualityParams as density.
     */
    private double getDensity() {
        return ((Double) dispatch(new Object[]{this}, 1789824040, -1789824037, System.identityHashCode(this)))
                .doubleValue();
    }

    /**
     * Value bound as s. computeDensity also requests it, and QualityParams receives it as
     * variance.
     */
    private double getVariance() {
        return ((Double) dispatch(new Object[]{this}, -1576680429, 1576680436, System.identityHashCode(this)))
                .doubleValue();
    }

    /**
     * Value bound as c, the same route as computeSpread's low-pass pairing.
     */
    private double getSpread() {
        return ((Double) dispatch(new Object[]{this}, -1915680677, 1915680682, System.identityHashCode(this)))
                .doubleValue();
    }

    /**
     * buildResult calls this at 0.5, and evaluateScaledRate forwards any number read from an
     * expression to the same key.
     */
    private double scaleByRate(double d) {
        return ((Double) dispatch(new Object[]{this, d}, 731156565, -731156551, System.identityHashCode(this)))
                .doubleValue();
    }

    /**
     * buildResult calls this at 0.5, and evaluateLoss forwards an expression's number to the same
     * key.
     */
    private double computeLoss(double d) {
        return ((Double) dispatch(new Object[]{this, d}, -986594906, 986594918, System.identityHashCode(this)))
                .doubleValue();
    }

    /**
     * Fallback for lastValue in updateState when baselineX is exactly 0.0.
     */
    private double getBias() {
        return ((Double) dispatch(new Object[]{this}, -1346690771, 1346690786, System.identityHashCode(this)))
                .doubleValue();
    }

    /**
     * Source of smoothedValue (e) at the start of each updateState pass.
     */
    private double getBaseline() {
        return ((Double) dispatch(new Object[]{this}, 1140021798, -1140021789, System.identityHashCode(this)))
                .doubleValue();
    }

    /**
     * Called last in the constructor; initEvaluators dispatches with this key's argument shape, a
     * single analyzer.
     */
    private void init() {
        dispatch(new Object[]{this}, 1838921950, -1838921949, System.identityHashCode(this));
    }

    private ValueDispatcher getFilter() {
        // initEvaluators uses this key eight times, once per evaluator field.
        return (ValueDispatcher) dispatch(new Object[]{this}, 1482293218, -1482293216, System.identityHashCode(this));
    }

    /**
     * Route shared by every expression evaluation in this class, from case 13 to the flag,
     * progress and timing evaluations.
     */
    private double readParam(ValueDispatcher evaluator, String expression) throws ImageProcessingException {
        return ((Double) dispatch(new Object[]{this, evaluator, expression}, -828506227, 828506247,
                System.identityHashCode(this))).doubleValue();
    }

    /**
     * Value bound as z and passed to QualityParams as offset.
     */
    private double getOffset() {
        return ((Double) dispatch(new Object[]{this}, -113606676, 113606680, System.identityHashCode(this)))
                .doubleValue();
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original Throwable propagates as is,
        // checked or not. The RuntimeException return type only lets callers write throw
        // rethrow(e) so the compiler sees the path end.
        throw (T) thrown;
    }
}
