/*
 * Guides a face along a path during a liveness check, turning each camera frame into a FacePath
 * state plus progress and tone feedback for a renderer. processFrame is the public entry point. It
 * converts the detected face bounds to fractions of the source rect, evaluates the path state, and
 * then lets the renderer replace that state. The first face found fully inside the frame fixes a
 * start rectangle, a goal rectangle and a weighted path vector between their centres; later frames
 * are scored by how far the face has moved along that vector. At checkpoints the tone routine
 * writes stepCount and sounds a short tone, and a frame ends the path once stepCount equals the
 * total from the parameters.
 */
package com.jallelor.sdk.core.crypto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ToneGenerator;
import android.util.Size;

import com.jallelor.sdk.core.cameray.CameraInfoProvider;
import com.jallelor.sdk.core.cameray.FrameSource;
import com.jallelor.sdk.core.cameray.Orientation;
import com.jallelor.sdk.core.face.model.FaceFeature;
import com.jallelor.sdk.core.identity.Session;
import com.jallelor.sdk.core.state.FacePath;
import com.jallelor.sdk.core.utils.Converter;
import com.jallelor.sdk.core.utils.DoubleVector;

/**
 * Holds one guidance session in mutable fields. initialFaceRect through pathLength stay null or
 * zero until the first usable face and are set together in one setup step; stepCount and progress
 * change while frames are scored. Nothing in the class synchronises these fields, so frames are
 * handled one call at a time.
 */
public class FaceGuidanceController {

    // Counters that drive the opaque branch predicates throughout this class.
    private static int parityState;

    /**
     * Fit mode used for both coordinate mappings: from the detector's source rect into frame
     * space, and from frame space onto the screen rect.
     */
    private static final Converter.FitMode FIT_MODE;

    /**
     * Shared by every instance as the second operand when the two path bounds are derived from
     * pathVector at setup.
     */
    private static final DoubleVector ZERO_VECTOR;

    private static int parityCounter;

    /**
     * Start-of-path face in frame coordinates. It is null until setup, and being null is what
     * separates setup from scoring; it also chooses NO_FACE over FACE_PATH on frames without a
     * face.
     */
    private Rect initialFaceRect;

    /**
     * Created in the same step as initialFaceRect. A non-null tracker is what lets a frame with a
     * face be scored against the path.
     */
    private RectTracker rectTracker;

    /**
     * Centre of initialFaceRect. Both the path vector and each later displacement are measured
     * from this point, so both use the same origin.
     */
    private DoubleVector initialFaceCenter;

    /**
     * Rect the tracker produces from the start face and the screen rect. It is shown to the
     * renderer at setup and is the base from which goalRect is scaled.
     */
    private Rect targetRect;

    /**
     * Centre of goalRect, written once during setup.
     */
    private DoubleVector targetCenter;

    /**
     * Goal centre minus start centre, combined with a weight vector from the parameters. This sets
     * how far, and in which direction, the face is asked to travel.
     */
    private DoubleVector pathVector;

    /**
     * Lower of the two bounds derived from pathVector and ZERO_VECTOR. Each frame's weighted
     * displacement is limited to this bound and pathMax before it is projected.
     */
    private DoubleVector pathMin;

    private DoubleVector pathMax;

    /**
     * targetRect scaled by a parameter factor and shifted up by 5% of the target height. The
     * centring offset and the size checks are measured against it.
     */
    private Rect goalRect;

    /**
     * pathVector multiplied by the reciprocal of its length; progress is the projection onto this
     * direction.
     */
    private DoubleVector pathDirection;

    /**
     * Length of pathVector. Progress is the projection divided by this value, so a projection
     * equal to the length reads 1.0.
     */
    private double pathLength;

    /**
     * Checkpoints passed so far. It is written only by the tone routine, and it is compared with
     * the parameters' total step count to decide when the path ends.
     */
    private int stepCount = 0;

    /**
     * Latest projected progress, written on each scored frame. The renderer sees it capped at 0.9.
     */
    private double progress = 0.0;

    /**
     * Built from the application context, so the controller does not hold the caller's Context. It
     * is queried once to decide whether a tone generator is created.
     */
    private final Session session;

    /**
     * Camera frame size in display orientation, with its origin at 0,0. All path geometry (start,
     * target and goal rects and their centres) is kept in these coordinates.
     */
    private final Rect frameRect;

    /**
     * Screen drawing area, with its origin at 0,0. setScreenSize changes its right and bottom in
     * place, so the field is final but its contents are not.
     */
    private final Rect screenRect;

    /**
     * Receives the debug rects, the target rect, progress and per-frame callbacks. It can replace
     * the state computed for a frame.
     */
    private final FaceRenderer renderer;

    private final Float fieldOfView;

    /**
     * Source of every threshold, weight, scale factor and step count used when setting up and
     * scoring the path.
     */
    private final LivenessParameters parameters;

    /**
     * Null when the session flag disables tones or the generator cannot be built. The tone routine
     * then only updates stepCount.
     */
    private final ToneGenerator toneGenerator;

    /**
     * Read from a separate parameter entry than the total step count, raised to at least 1, and
     * passed to the renderer with every frame.
     */
    private final int stepLimit;

    static {
        parityCounter = 1;
        FIT_MODE = Converter.FitMode.FIT;
        ZERO_VECTOR = new DoubleVector(0.0, 0.0, 0.0);
        int i = parityState;
        int i1 = (i ^ 0x39 | i & 0x39) << 1;
        int i2 = -(~i & 0x39 | i & ~0x39);
        int i3 = (i1 ^ i2) + ((i2 & i1) << 1);
        parityCounter = i3 % 128;
        if ((i3 % 2 == 0 ? 88 : 78) != 78) {
            int i4 = 16 / 0;
        }
    }

    // Routes a call to one of the implementations below; the key pair selects the case.
    public static Object dispatch(Object[] args, int i, int i1, int i2) {
        int i3 = ~i;
        Object result;
        // Any value the switch does not list runs the tone routine under default. A key pair that
        // matches no listed case therefore updates stepCount and may sound a tone instead of
        // failing.
        switch (i * 273 + i1 * -271 + (~(~i1 | i3 | ~i2) | ~(i | i1 | i2)) * -272 + (~(i3 | i2) | ~(i3 | i1)) * -272
                + (~(i | i2) | i1) * 272) {
            case 1:
                result = evaluateFacePath(args);
                break;
            case 2:
                result = createToneGenerator(args);
                break;
            case 3:
                {
                    Object[] params = new Object[1];
                    FaceGuidanceController controller = (FaceGuidanceController) args[0];
                    int i4 = parityCounter;
                    int i5 = i4 & 0x5f;
                    int i6 = i4 | 0x5f;
                    int i7 = (i5 ^ i6) + ((i6 & i5) << 1);
                    parityState = i7 % 128;
                    int i8 = i7 % 2;
                    // Returns the total step count from the parameters unchanged. Unlike
                    // stepLimit, it is not clamped to at least 1 and comes from a different
                    // parameter entry.
                    int totalSteps = ((Integer) LivenessParameters.dispatch(params, 1726527238, -1726527226,
                            System.identityHashCode(params[0] = controller.parameters))).intValue();
                    int i9 = parityState;
                    int i10 = i9 | 0x37;
                    int i11 = (i10 << 1) - (~(i9 & 0x37) & i10);
                    parityCounter = i11 % 128;
                    int i12 = i11 % 2;
                    result = totalSteps;
                    break;
                }
            case 4:
                result = handleFrame(args);
                break;
            case 5:
                result = mapRectToScreen(args);
                break;
            case 6:
                result = drawDebugRects(args);
                break;
            case 7:
                result = checkFaceOutOfBounds(args);
                break;
            case 8:
                result = applyScreenSize(args);
                break;
            default:
                result = playFeedbackTone(args);
                break;
        }
        return result;
    }

    public FaceGuidanceController(Context context, CameraInfoProvider cameraInfoProvider, Size size, Size size2, LivenessParameters livenessParameters, FaceRenderer faceRenderer, Orientation orientation) {
        this.session = new Session(context.getApplicationContext());
        // Outside landscape the given frame size is treated as rotated, with width and height
        // swapped: a 1280x720 size in portrait gives a frameRect of 720x1280, which is then the
        // space all face geometry is mapped into.
        boolean swapSides = !orientation.isLandscape();
        int width = swapSides ? size.getHeight() : size.getWidth();
        int height = swapSides ? size.getWidth() : size.getHeight();
        this.frameRect = new Rect(0, 0, width, height);
        this.screenRect = new Rect(0, 0, size2.getWidth(), size2.getHeight());
        this.renderer = faceRenderer;
        this.fieldOfView = cameraInfoProvider.readExposure();
        this.parameters = livenessParameters;
        // The tone generator is created once, here, through the same path as getToneGenerator, and
        // it may be null for the controller's whole life.
        this.toneGenerator = (ToneGenerator) dispatch(new Object[]{this}, 425158607, -425158605, System.identityHashCode(this));
        this.stepLimit = Math.max(1,
                ((Integer) LivenessParameters.dispatch(new Object[]{livenessParameters}, 219908693, -219908678,
                        System.identityHashCode(livenessParameters))).intValue());
    }

    /**
     * Writes a new stepCount computed from the current one, then sounds a 50 ms tone if a
     * generator exists. Tone type 0 plays when the new count equals the total step count, and tone
     * type 10 plays for every other count.
     */
    private static Object playFeedbackTone(Object[] args) {
        FaceGuidanceController controller = (FaceGuidanceController) args[0];
        int i = parityCounter;
        int i1 = i & 0x4f;
        int i2 = (i ^ 0x4f | i1) << 1;
        int i3 = -((i | 0x4f) & ~i1);
        int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
        parityState = i4 % 128;
        int i5 = i4 % 2;
        int stepCount = controller.stepCount;
        int identityHashCode = System.identityHashCode(controller);
        int i6 = stepCount * -107 + 55;
        int i7 = ~stepCount;
        int i8 = ~1 & i7 | stepCount & 1;
        int i9 = ~1 & stepCount;
        int i10 = i8 & i9 | i8 ^ i9;
        int i11 = i10 & 0;
        int i12 = (i10 | 0xffffffff) & ~(i10 & ~0) & ~0;
        int i13 = i12 & i11 | i11 ^ i12;
        int i14 = identityHashCode & 0;
        int i15 = ~identityHashCode;
        int i16 = (identityHashCode & 0 | i15 & ~0) & ~0;
        int i17 = i14 & i16 | i14 ^ i16;
        int i18 = i17 & stepCount;
        int i19 = (i17 | stepCount) & ~i18;
        int i20 = i19 & i18 | i19 ^ i18;
        int i21 = i20 & 0;
        int i22 = (i20 | 0xffffffff) & ~(i20 & ~0) & ~0;
        int i23 = i22 & i21 | i21 ^ i22;
        int i24 = ~i23 & i13 | ~i13 & i23;
        int i25 = i13 & i23;
        int i26 = (i25 & i24 | i24 ^ i25) * -108;
        int i27 = i6 & i26;
        int i28 = i27 + (i6 ^ i26 | i27);
        int i29 = ~1 & identityHashCode;
        int i30 = (0xfffffffe | identityHashCode) & ~i29;
        int i31 = i29 & i30 | i30 ^ i29;
        int i32 = ~i31 & ~0 | i31 & 0;
        int i33 = stepCount & ~0;
        int i34 = ~i33;
        int i35 = (i7 | i33) & i34;
        int i36 = i35 & ~1 | ~i35 & 1;
        int i37 = i35 & 1;
        int i38 = i37 & i36 | i36 ^ i37;
        int i39 = i38 & 0;
        int i40 = (~i38 & ~0 | i38 & 0) & ~0;
        int i41 = i40 & i39 | i39 ^ i40;
        int i42 = ~i41 & i32 | ~i32 & i41;
        int i43 = i32 & i41;
        int i44 = i43 & i42 | i42 ^ i43;
        int i45 = identityHashCode & ~0;
        int i46 = (i45 | i15) & (i45 & 0 | ~i45 & ~0);
        int i47 = i46 & ~1 | ~i46 & 1;
        int i48 = i46 & 1;
        int i49 = i48 & i47 | i47 ^ i48;
        int i50 = i49 & 0;
        int i51 = (i49 | 0xffffffff) & ~(i49 & ~0) & ~0;
        int i52 = i51 & i50 | i50 ^ i51;
        int i53 = i44 & i52;
        int i54 = (i44 | i52) & ~i53;
        int i55 = -(-((i54 & i53 | i54 ^ i53) * 54));
        int i56 = (i28 ^ i55) + ((i55 & i28) << 1);
        int i57 = stepCount & 0;
        int i58 = (stepCount | 0xffffffff) & i34 & ~0;
        int i59 = i58 & i57 | i57 ^ i58;
        int i60 = i59 & 1 | i59 ^ 1;
        int i61 = (i60 | 0xffffffff) & ~(i60 & ~0);
        int i62 = identityHashCode & i61;
        int i63 = (i61 | identityHashCode) & ~i62;
        int i64 = (i63 & i62 | i63 ^ i62) * 54;
        // The new count is stored before the generator is checked, so stepCount changes the same
        // way whether or not any tone can be played.
        int newStepCount = controller.stepCount = (~i64 & i56 | ~i56 & i64) + ((i64 & i56) << 1);
        if ((controller.toneGenerator != null ? 1 : 0) != 0) {
            int i66 = parityState + 60 - 1;
            parityCounter = i66 % 128;
            if ((i66 % 2 == 0 ? 33 : 46) == 33) {
                Object[] params = new Object[1];
                ((Integer) LivenessParameters.dispatch(params, 1726527238, -1726527226,
                        System.identityHashCode(params[0] = controller.parameters))).intValue();
                ((Object) null).hashCode();
                throw null;
            }
            Object[] params = new Object[1];
            // Comparing the freshly written count with the total selects the distinct final tone.
            // Every other checkpoint gets the ordinary tone.
            if ((newStepCount == ((Integer) LivenessParameters.dispatch(params, 1726527238, -1726527226,
                    System.identityHashCode(params[0] = controller.parameters))).intValue() ? 43 : 34) != 34) {
                int i67 = parityCounter;
                int i68 = i67 & 0x37;
                int i69 = ((i67 | 0x37) & ~i68) + (i68 << 1);
                parityState = i69 % 128;
                int i70 = i69 % 2;
                // ToneGenerator.startTone takes a tone type and a duration in milliseconds, and it
                // returns without waiting for the tone to finish.
                controller.toneGenerator.startTone(0, 50);
                int i71 = parityState;
                int i72 = i71 & 0x6f;
                int i73 = i72 - ~-(-(i71 ^ 0x6f | i72)) - 1;
                parityCounter = i73 % 128;
                if ((i73 % 2 == 0 ? 21 : 45) == 21) {
                    throw null;
                }
                return null;
            }
            controller.toneGenerator.startTone(10, 50);
            int i67 = parityState + 5 - 1;
            int i68 = (i67 & ~0) + (i67 | 0xffffffff);
            parityCounter = i68 % 128;
            int i69 = i68 % 2;
        }
        int i66 = parityCounter + 20 - 1;
        parityState = i66 % 128;
        int i67 = i66 % 2;
        return null;
    }

    /**
     * Maps a rect from frame coordinates onto the screen rect with FIT_MODE for drawing. frameRect
     * and screenRect are read at call time, so a later setScreenSize changes the result for the
     * same input.
     */
    private static Object mapRectToScreen(Object[] args) {
        FaceGuidanceController controller = (FaceGuidanceController) args[0];
        Rect rect = (Rect) args[1];
        int i = parityCounter;
        int i1 = ((i | 0x5b) << 1) - (i ^ 0x5b);
        parityState = i1 % 128;
        if ((i1 % 2 == 0 ? 1 : 0) == 0) {
            Rect mapped = (Rect) Converter.dispatch(new Object[]{rect, controller.frameRect, controller.screenRect,
                    FIT_MODE}, 520029379, -520029371, (int) System.currentTimeMillis());
            throw null;
        }
        Rect mapped = (Rect) Converter.dispatch(new Object[]{rect, controller.frameRect, controller.screenRect, FIT_MODE},
                520029379, -520029371, (int) System.currentTimeMillis());
        int i2 = parityState;
        int i3 = i2 & 0x71;
        int i4 = i2 | 0x71;
        int i5 = (i3 ^ i4) + ((i4 & i3) << 1);
        parityCounter = i5 % 128;
        int i6 = i5 % 2;
        return mapped;
    }

    /**
     * Maps the start, goal, current-face and target rects from frame space to screen space and
     * passes them to showRects in that order.
     */
    private static Object drawDebugRects(Object[] args) {
        FaceGuidanceController controller = (FaceGuidanceController) args[0];
        Rect rect = (Rect) args[1];
        int i = parityCounter + 34;
        int i1 = ~i + ((i & ~0) << 1);
        parityState = i1 % 128;
        if ((i1 % 2 != 0 ? 76 : 47) == 47) {
            FaceRenderer renderer = controller.renderer;
            Object[] initialArgs = new Object[2];
            // Before setup, initialFaceRect, goalRect and targetRect are still null and are handed
            // to the mapper as they are. On frames without a face the current rect is null as
            // well.
            Rect initialFaceRect = controller.initialFaceRect;
            initialArgs[0] = controller;
            initialArgs[1] = initialFaceRect;
            Rect initialOnScreen = (Rect) dispatch(initialArgs, -1358378834, 1358378839, System.identityHashCode(controller));
            Object[] goalArgs = new Object[2];
            Rect goalRect = controller.goalRect;
            goalArgs[0] = controller;
            goalArgs[1] = goalRect;
            Rect goalOnScreen = (Rect) dispatch(goalArgs, -1358378834, 1358378839, System.identityHashCode(controller));
            Rect faceOnScreen = (Rect) dispatch(new Object[]{controller, rect}, -1358378834, 1358378839,
                    System.identityHashCode(controller));
            Object[] targetArgs = new Object[2];
            Rect targetRect = controller.targetRect;
            targetArgs[0] = controller;
            targetArgs[1] = targetRect;
            renderer.showRects(initialOnScreen, goalOnScreen, faceOnScreen,
                    (Rect) dispatch(targetArgs, -1358378834, 1358378839, System.identityHashCode(controller)));
            return null;
        }
        FaceRenderer renderer = controller.renderer;
        Object[] initialArgs = new Object[2];
        Rect initialFaceRect = controller.initialFaceRect;
        initialArgs[0] = controller;
        initialArgs[1] = initialFaceRect;
        Rect initialOnScreen = (Rect) dispatch(initialArgs, -1358378834, 1358378839, System.identityHashCode(controller));
        Object[] goalArgs = new Object[2];
        Rect goalRect = controller.goalRect;
        goalArgs[0] = controller;
        goalArgs[1] = goalRect;
        Rect goalOnScreen = (Rect) dispatch(goalArgs, -1358378834, 1358378839, System.identityHashCode(controller));
        Rect faceOnScreen = (Rect) dispatch(new Object[]{controller, rect}, -1358378834, 1358378839,
                System.identityHashCode(controller));
        Object[] targetArgs = new Object[2];
        Rect targetRect = controller.targetRect;
        targetArgs[0] = controller;
        targetArgs[1] = targetRect;
        renderer.showRects(initialOnScreen, goalOnScreen, faceOnScreen,
                (Rect) dispatch(targetArgs, -1358378834, 1358378839, System.identityHashCode(controller)));
        throw null;
    }

    /**
     * Creates the feedback tone generator only when the session's flag allows it. Otherwise, or if
     * construction throws, it returns null and the controller runs without sound.
     */
    private static Object createToneGenerator(Object[] args) {
        Object[] params = new Object[1];
        FaceGuidanceController controller = (FaceGuidanceController) args[0];
        int i = parityState;
        int i1 = i & 0x43;
        int i2 = ((i | 0x43) & ~i1) - ~(i1 << 1) - 1;
        parityCounter = i2 % 128;
        int i3 = i2 % 2;
        if ((Boolean) Session.dispatch(params, -1577532162, 1577532196,
                System.identityHashCode(params[0] = controller.session))) {
            ToneGenerator generator;
            try {
                // Stream type 3 is AudioManager.STREAM_MUSIC and 100 is ToneGenerator's maximum
                // volume, so the tones follow the device's media volume.
                generator = new ToneGenerator(3, 100);
            } catch (Exception e) {
                return null;
            }
            int i4 = parityCounter + 104;
            int i5 = ~i4 + ((i4 & ~0) << 1);
            parityState = i5 % 128;
            int i6 = i5 % 2;
            return generator;
        }
        int i4 = parityState;
        int i5 = i4 & 0x53;
        int i6 = ((i4 ^ 0x53 | i5) << 1) - ((i4 | 0x53) & ~i5);
        parityCounter = i6 % 128;
        if ((i6 % 2 == 0 ? 4 : 97) != 97) {
            throw null;
        }
        return null;
    }

    private static Object applyScreenSize(Object[] args) {
        FaceGuidanceController controller = (FaceGuidanceController) args[0];
        Size size = (Size) args[1];
        int i = parityCounter;
        int i1 = (i & 0x4f) + (i | 0x4f);
        parityState = i1 % 128;
        if ((i1 % 2 == 0 ? 1 : 0) != 1) {
            controller.screenRect.right = size.getWidth();
            controller.screenRect.bottom = size.getHeight();
            ((Object) null).hashCode();
            throw null;
        }
        // Only right and bottom are written, so the origin stays at 0,0: a 1080x1920 size gives
        // the rect (0,0)-(1080,1920). Mapping to the screen uses the new size from the next call
        // on.
        controller.screenRect.right = size.getWidth();
        controller.screenRect.bottom = size.getHeight();
        return null;
    }

    /**
     * Handles one frame. It turns the face bounds into fractions of rect, evaluates the path
     * state, and, when a face is present and the state is not NO_FACE, gives the renderer the last
     * word on the state.
     */
    private static Object handleFrame(Object[] args) {
        FaceGuidanceController controller = (FaceGuidanceController) args[0];
        FrameSource frameSource = (FrameSource) args[1];
        Bitmap bitmap = (Bitmap) args[2];
        FaceFeature feature = (FaceFeature) args[3];
        Rect rect = (Rect) args[4];
        int i = parityCounter;
        int i1 = ((i | 0x3f) << 1) - (i ^ 0x3f);
        parityState = i1 % 128;
        int i2 = i1 % 2;
        RectF relativeFace;
        // Dividing by rect's width and height gives fractions of the source rect: a left edge at
        // 120 in a 480-wide rect becomes 0.25. Without a face relativeFace stays null, and that
        // later keeps the renderer callback from running.
        if (feature != null) {
            // Face bounds relative to the frame size.
            relativeFace = new RectF(((RectF) FaceFeature.dispatch(new Object[]{feature}, 1878846531, -1878846530,
                    System.identityHashCode(feature))).left / rect.width(),
                    ((RectF) FaceFeature.dispatch(new Object[]{feature}, 1878846531, -1878846530,
                    System.identityHashCode(feature))).top / rect.height(),
                    ((RectF) FaceFeature.dispatch(new Object[]{feature}, 1878846531, -1878846530,
                    System.identityHashCode(feature))).right / rect.width(),
                    ((RectF) FaceFeature.dispatch(new Object[]{feature}, 1878846531, -1878846530,
                    System.identityHashCode(feature))).bottom / rect.height());
            int i3 = parityState;
            int i4 = (i3 ^ 0x15) + ((i3 & 0x15) << 1);
            parityCounter = i4 % 128;
            int i5 = i4 % 2;
        } else {
            relativeFace = null;
        }
        // The state is computed from the original feature and rect. relativeFace is used there
        // only for the edge test before setup.
        FacePath facePath = (FacePath) dispatch(new Object[]{controller, feature, rect, relativeFace}, -2027243195,
                2027243196, System.identityHashCode(controller));
        if ((relativeFace != null ? 65 : 15) != 15) {
            int i3 = parityState;
            int i4 = i3 & 0x15;
            int i5 = (i3 | 0x15) & ~i4;
            int i6 = i4 << 1;
            int i7 = ((i5 | i6) << 1) - (i5 ^ i6);
            parityCounter = i7 % 128;
            if ((i7 % 2 == 0 ? 0 : 1) != 1) {
                FacePath noFacePath = FacePath.NO_FACE;
                ((Object) null).hashCode();
                throw null;
            }
            // The renderer is skipped when there is no face or the state is NO_FACE.
            if ((facePath != FacePath.NO_FACE ? 0 : 1) != 1) {
                int i8 = parityCounter;
                int i9 = i8 & 0x1d;
                int i10 = i8 ^ 0x1d | i9;
                int i11 = ((i9 | i10) << 1) - (i10 ^ i9);
                parityState = i11 % 128;
                if ((i11 % 2 != 0 ? 1 : 0) == 1) {
                    controller.renderer.onFrame(frameSource, bitmap, feature, relativeFace, facePath, controller.stepCount,
                            ((Integer) dispatch(new Object[]{controller}, -888760817, 888760820,
                            System.identityHashCode(controller))).intValue(), controller.stepLimit);
                    throw null;
                }
                // The renderer's returned state replaces the computed one. It receives the current
                // stepCount, the total step count and stepLimit with each frame.
                facePath = controller.renderer.onFrame(frameSource, bitmap, feature, relativeFace, facePath,
                        controller.stepCount, ((Integer) dispatch(new Object[]{controller}, -888760817, 888760820,
                        System.identityHashCode(controller))).intValue(), controller.stepLimit);
            }
        }
        int i3 = parityCounter;
        int i4 = (i3 & ~0x3d | ~i3 & 0x3d) - ~-(-((i3 & 0x3d) << 1)) - 1;
        parityState = i4 % 128;
        if ((i4 % 2 != 0 ? 77 : 33) != 33) {
            throw null;
        }
        return facePath;
    }

    /**
     * Classifies one frame. Without a face the result is END once all steps are done, FACE_PATH
     * after setup, and NO_FACE before it. With a face it either sets up the path or scores
     * progress, then returns END, FACE_PATH (off centre), TOO_CLOSE or TOO_FAR.
     */
    private static Object evaluateFacePath(Object[] args) {
        int i = 0;
        FaceGuidanceController controller = (FaceGuidanceController) args[0];
        FaceFeature feature = (FaceFeature) args[1];
        Rect rect = (Rect) args[2];
        RectF relativeFace = (RectF) args[3];
        int i1 = parityState + 107;
        parityCounter = i1 % 128;
        featurePresent: {
            if ((i1 % 2 == 0 ? 1 : 0) != 0) {
                int i2 = 93 / 0;
                if ((feature == null ? 96 : 71) != 71) {
                    break featurePresent;
                }
            } else if ((feature == null ? 71 : 5) == 71) {
                break featurePresent;
            }
            // The feature's float bounds become an integer Rect and are mapped from rect's
            // coordinate space into frameRect with FIT_MODE. From here on all geometry for this
            // frame is in frame coordinates.
            Object[] drawArgs = new Object[2];
            Object[] mapArgs = {(Rect) Converter.dispatch(new Object[]{(RectF) FaceFeature.dispatch(new Object[]{feature},
                    1878846531, -1878846530, System.identityHashCode(feature))}, 1293160913, -1293160906,
                    (int) System.currentTimeMillis()), rect, controller.frameRect, FIT_MODE};
            drawArgs[0] = controller;
            Rect faceRect = (Rect) Converter.dispatch(mapArgs, 520029379, -520029371,
                    (int) System.currentTimeMillis());
            drawArgs[1] = faceRect;
            // The debug rects are refreshed with this face before any state decision, so the
            // renderer still sees the face on frames that return NO_FACE.
            dispatch(drawArgs, 171812594, -171812588, System.identityHashCode(controller));
            // Setup waits for a face fully inside the frame. A face touching an edge returns
            // NO_FACE and is retried on the next frame.
            if ((controller.initialFaceRect == null ? 26 : 96) != 96) {
                int i2 = parityCounter + 19 - 1 - 1;
                parityState = i2 % 128;
                faceInsideFrame: {
                    if ((i2 % 2 != 0 ? 97 : 18) != 18) {
                        boolean outOfBounds = (Boolean) dispatch(new Object[]{relativeFace}, 1104649377, -1104649370,
                                (int) System.currentTimeMillis());
                        int i3 = 5 / 0;
                        if ((outOfBounds ? 82 : 61) == 82) {
                            break faceInsideFrame;
                        }
                    } else if ((((Boolean) dispatch(new Object[]{relativeFace}, 1104649377, -1104649370,
                            (int) System.currentTimeMillis())).booleanValue() ? 0 : 1) == 0) {
                        break faceInsideFrame;
                    }
                    // First usable face: set up the guidance path from it.
                    controller.initialFaceRect = faceRect;
                    controller.initialFaceCenter = (DoubleVector) Converter.dispatch(new Object[]{faceRect}, -2021517026,
                            2021517029, (int) System.currentTimeMillis());
                    Object[] relativeArgs = new Object[2];
                    Object[] trackerArgs = new Object[2];
                    // The tracker takes the start face, the frame rect, the parameters and the
                    // relative bounds. When given the screen rect, it produces targetRect, which
                    // is kept on the controller.
                    RectTracker tracker = new RectTracker(controller.initialFaceRect, controller.frameRect,
                            controller.parameters, relativeFace);
                    controller.rectTracker = tracker;
                    trackerArgs[0] = tracker;
                    trackerArgs[1] = controller.screenRect;
                    relativeArgs[0] = controller.targetRect = (Rect) RectTracker.dispatch(trackerArgs, -2086373500, 2086373500,
                            System.identityHashCode(tracker));
                    relativeArgs[1] = controller.frameRect;
                    // The target is also expressed relative to frameRect, so the renderer gets
                    // both forms in showFaceRect.
                    RectF targetRelative = (RectF) Converter.dispatch(relativeArgs, 1131260354, -1131260352,
                            (int) System.currentTimeMillis());
                    Rect targetRect = controller.targetRect;
                    Rect frameRect = controller.frameRect;
                    controller.renderer.showFaceRect(targetRect, targetRelative);
                    // Setup runs the tone routine once, so the first usable face counts as a
                    // checkpoint and stepCount is written before any scoring happens.
                    dispatch(new Object[]{controller}, 1106469338, -1106469338, System.identityHashCode(controller));
                    Object[] scaleArgs = new Object[2];
                    scaleArgs[0] = controller.targetRect;
                    Object[] scaleParams = new Object[1];
                    // The goal is targetRect scaled by a parameter factor. It is then shifted by
                    // minus 5% of the target height, which is upward because y grows downward: a
                    // target 400 px tall moves the goal up 20 px.
                    scaleArgs[1] = (float) ((Double) LivenessParameters.dispatch(scaleParams, -275226348, 275226354,
                            System.identityHashCode(scaleParams[0] = controller.parameters))).doubleValue();
                    (controller.goalRect = (Rect) Converter.dispatch(scaleArgs, -684696250, 684696255,
                            (int) System.currentTimeMillis())).offset(0, (int) (controller.targetRect.height() * -0.05));
                    Object[] boundArgs = new Object[2];
                    Object[] weightArgs = new Object[2];
                    Object[] differenceArgs = new Object[2];
                    DoubleVector goalCenter = (DoubleVector) Converter.dispatch(new Object[]{controller.goalRect},
                            -2021517026, 2021517029, (int) System.currentTimeMillis());
                    controller.targetCenter = goalCenter;
                    differenceArgs[0] = goalCenter;
                    differenceArgs[1] = controller.initialFaceCenter;
                    DoubleVector difference = (DoubleVector) (weightArgs[0] = (DoubleVector) DoubleVector.dispatch(differenceArgs, -628636794, 628636795,
                            System.identityHashCode(goalCenter)));
                    Object[] weightParams = new Object[1];
                    weightArgs[1] = (DoubleVector) LivenessParameters.dispatch(weightParams, -1502120371, 1502120381,
                            System.identityHashCode(weightParams[0] = controller.parameters));
                    // The raw centre difference is combined with the parameters' weight vector.
                    // Each later frame applies the same weighting, so its displacement is in the
                    // same units as the path.
                    DoubleVector pathVector = (DoubleVector) DoubleVector.dispatch(weightArgs, 1939149721, -1939149715,
                            System.identityHashCode(difference));
                    controller.pathVector = pathVector;
                    boundArgs[0] = pathVector;
                    DoubleVector zero = (DoubleVector) (boundArgs[1] = ZERO_VECTOR);
                    // The two bounds come from the weighted path vector and the zero vector. Later
                    // displacements are limited to them before projection, which keeps scoring
                    // tied to the stretch between the start and the goal.
                    controller.pathMin = (DoubleVector) DoubleVector.dispatch(boundArgs, -1336992689, 1336992691,
                            System.identityHashCode(pathVector));
                    DoubleVector path = controller.pathVector;
                    controller.pathMax = (DoubleVector) DoubleVector.dispatch(new Object[]{path, zero}, -594821529, 594821537,
                            System.identityHashCode(path));
                    Object[] directionArgs = new Object[2];
                    Object[] lengthArgs = new Object[1];
                    double length = controller.pathLength = ((Double) DoubleVector.dispatch(lengthArgs, 1555633402, -1555633398,
                            System.identityHashCode(lengthArgs[0] = controller.pathVector))).doubleValue();
                    DoubleVector vector = (DoubleVector) (directionArgs[0] = controller.pathVector);
                    directionArgs[1] = 1.0 / length;
                    // pathDirection is pathVector scaled by 1 over pathLength. Projecting onto it
                    // and dividing again by pathLength turns a displacement into a fraction of the
                    // path.
                    controller.pathDirection = (DoubleVector) DoubleVector.dispatch(directionArgs, 116481059, -116481059, System.identityHashCode(vector));
                    controller.initialFaceRect.toShortString();
                    controller.targetRect.toShortString();
                    controller.goalRect.toShortString();
                    ((RectF) FaceFeature.dispatch(new Object[]{feature}, 1878846531, -1878846530,
                            System.identityHashCode(feature))).toShortString();
                    controller.frameRect.toShortString();
                    controller.screenRect.toShortString();
                    // The centring offset is the distance between corresponding points of the face
                    // rect and the goal rect, divided by the frame width: a 54 px gap in a
                    // 1080-wide frame gives 0.05.
                    double offset = ((Double) Converter.dispatch(new Object[]{(Point) Converter.dispatch(new Object[]{faceRect},
                            545193466, -545193462, (int) System.currentTimeMillis()),
                            (Point) Converter.dispatch(new Object[]{controller.goalRect}, 545193466,
                            -545193462, (int) System.currentTimeMillis())}, -1591791402, 1591791411,
                            (int) System.currentTimeMillis())).doubleValue() / controller.frameRect.width();
                    // Setup reports zero progress together with the current offset, so the
                    // renderer can start drawing guidance on this same frame.
                    controller.renderer.reportProgress(0.0, offset);
                    FacePath facePath = FacePath.FACE_PATH;
                    int i3 = parityCounter;
                    int i4 = i3 & 0x4f;
                    int i5 = (i3 | 0x4f) & ~i4;
                    int i6 = i4 << 1;
                    int i7 = ((i5 | i6) << 1) - (i5 ^ i6);
                    parityState = i7 % 128;
                    int i8 = i7 % 2;
                    return facePath;
                }
                FacePath facePath = FacePath.NO_FACE;
                int i3 = parityCounter;
                int i4 = (i3 ^ 0x29 | i3 & 0x29) << 1;
                int i5 = -(~i3 & 0x29 | i3 & ~0x29);
                int i6 = ((i4 | i5) << 1) - (i5 ^ i4);
                parityState = i6 % 128;
                int i7 = i6 % 2;
                return facePath;
            }
            if ((controller.rectTracker != null ? 0 : 1) != 1) {
                int i2 = parityState;
                int i3 = (i2 ^ 0x63) + ((i2 & 0x63) << 1);
                parityCounter = i3 % 128;
                int i4 = i3 % 2;
                int stepCount = controller.stepCount;
                Object[] countParams = new Object[1];
                // Once stepCount has reached the total, later frames with a face return END
                // straight away without being scored.
                if ((stepCount >= ((Integer) LivenessParameters.dispatch(countParams, 1726527238, -1726527226,
                        System.identityHashCode(countParams[0] = controller.parameters))).intValue() ? 72 : 64) != 64) {
                    int i5 = parityCounter;
                    int i6 = (i5 & 0x2a) + (i5 | 0x2a);
                    int i7 = (i6 & ~0) + (i6 | 0xffffffff);
                    parityState = i7 % 128;
                    FaceRenderer renderer;
                    Double completion;
                    if ((i7 % 2 == 0 ? 1 : i) != 0) {
                        renderer = controller.renderer;
                        completion = 1.0;
                    } else {
                        renderer = controller.renderer;
                        completion = 0.0;
                    }
                    renderer.reportProgress(completion, 0.0);
                    return FacePath.END_FACE_PATH;
                }
                // Progress of the face along the guidance path.
                Object[] projectArgs = new Object[2];
                Object[] clampArgs = new Object[3];
                Object[] weightArgs = new Object[2];
                Object[] differenceArgs = new Object[2];
                DoubleVector faceCenter = (DoubleVector) (differenceArgs[0] = (DoubleVector) Converter.dispatch(new Object[]{faceRect},
                        -2021517026, 2021517029, (int) System.currentTimeMillis()));
                differenceArgs[1] = controller.initialFaceCenter;
                DoubleVector difference = (DoubleVector) (weightArgs[0] = (DoubleVector) DoubleVector.dispatch(differenceArgs, -628636794, 628636795,
                        System.identityHashCode(faceCenter)));
                Object[] weightParams = new Object[1];
                weightArgs[1] = (DoubleVector) LivenessParameters.dispatch(weightParams, -1502120371, 1502120381,
                        System.identityHashCode(weightParams[0] = controller.parameters));
                DoubleVector weighted = (DoubleVector) (clampArgs[0] = (DoubleVector) DoubleVector.dispatch(weightArgs, 1939149721, -1939149715,
                        System.identityHashCode(difference)));
                clampArgs[1] = controller.pathMin;
                clampArgs[2] = controller.pathMax;
                DoubleVector clamped = (DoubleVector) (projectArgs[0] = (DoubleVector) DoubleVector.dispatch(clampArgs, -475637977, 475637986,
                        System.identityHashCode(weighted)));
                projectArgs[1] = controller.pathDirection;
                // The displacement from the start centre is weighted, limited to pathMin and
                // pathMax, projected onto pathDirection and divided by pathLength. For example, a
                // projection of 150 on a path 200 long gives progress 0.75.
                controller.progress = ((Double) DoubleVector.dispatch(projectArgs, 1233114238, -1233114233,
                        System.identityHashCode(clamped))).doubleValue() / controller.pathLength;
                Object[] stepParams = new Object[1];
                double expected = ((Double) LivenessParameters.dispatch(stepParams, -1293207413, 1293207422,
                        System.identityHashCode(stepParams[0] = controller.parameters))).doubleValue() * controller.stepCount;
                Object[] totalParams = new Object[1];
                int totalSteps = ((Integer) LivenessParameters.dispatch(totalParams, 1726527238, -1726527226,
                        System.identityHashCode(totalParams[0] = controller.parameters))).intValue();
                double widthRatio = faceRect.width() * 1.0 / controller.goalRect.width();
                // widthDeviation is the distance of the size ratio from a perfect match: a face
                // 85% as wide as the goal gives 0.15, and one 110% as wide gives 0.10.
                double widthDeviation = Math.abs(1.0 - widthRatio);
                int width = faceRect.width();
                // ~t + (t << 1) equals t - 1, so stepThreshold is a per-step factor times
                // stepCount divided by totalSteps minus 1. With a factor of 1.0, stepCount 2 and 5
                // total steps, the threshold is 2 / 4 = 0.5.
                double stepThreshold = expected / (~totalSteps + ((totalSteps & ~0) << 1));
                // scaleChange is at least 1 whichever way the size moved since setup: a width of
                // 120 against a start of 100 gives 1.2, and 80 against 100 gives 1.25.
                double scaleChange = Math.max(width * 1.0 / controller.initialFaceRect.width(), controller.initialFaceRect.width() * 1.0 / faceRect.width());
                double offset = ((Double) Converter.dispatch(new Object[]{(Point) Converter.dispatch(new Object[]{faceRect},
                        545193466, -545193462, (int) System.currentTimeMillis()),
                        (Point) Converter.dispatch(new Object[]{controller.goalRect}, 545193466, -545193462,
                        (int) System.currentTimeMillis())}, -1591791402, 1591791411, (int) System.currentTimeMillis()))
                        .doubleValue() / controller.frameRect.width();
                // The cap is the float 0.9 widened to double. The displayed progress only reaches
                // 1.0 when completion is reported.
                double shownProgress = Math.min(controller.progress, 0.8999999761581421);
                controller.renderer.reportProgress(shownProgress, offset);
                int currentStep = controller.stepCount;
                Object[] limitParams = new Object[1];
                int total = ((Integer) LivenessParameters.dispatch(limitParams, 1726527238, -1726527226,
                        System.identityHashCode(limitParams[0] = controller.parameters))).intValue();
                int identityHashCode = System.identityHashCode(controller);
                int i5 = total * -167;
                int i6 = 0xa7 ^ i5;
                int i7 = (i5 & 0xa7 | i6) << 1;
                int i8 = -i6;
                int i9 = (i7 ^ i8) + ((i8 & i7) << 1);
                int i10 = ~total;
                int i11 = total & 0 | i10 & ~0;
                int i12 = 0 & ~i11 | i11 & ~0;
                int i13 = 0 & i11;
                int i14 = i12 ^ i13 | i12 & i13;
                int i15 = i14 & 0;
                int i16 = (i14 | 0xffffffff) & ~(i14 & ~0) & ~0;
                int i17 = i15 & i16 | i15 ^ i16;
                int i18 = total & ~0;
                int i19 = ~i18;
                int i20 = (i19 & ~0 | i18 & 0) & (i10 | i18);
                int i21 = identityHashCode & ~0;
                int i22 = ~identityHashCode;
                int i23 = (i21 | i22) & ~i21;
                int i24 = i20 & i23 | i20 ^ i23;
                int i25 = i24 & 0;
                int i26 = (i24 | 0xffffffff) & ~(i24 & ~0) & ~0;
                int i27 = i26 & i25 | i25 ^ i26;
                int i28 = i9 + (i27 & i17 | i17 ^ i27) * 168;
                int i29 = i19 & (total | 0xffffffff);
                int i30 = i29 & 0 | (~i29 & 0 | i29 & ~0);
                int i31 = i30 & identityHashCode;
                int i32 = (i30 | identityHashCode) & ~i31 | i31;
                int i33 = i32 & ~0;
                int i34 = ((~i32 | i33) & ~i33) * 168;
                int i35 = i28 & i34;
                int i36 = (i28 ^ i34 | i35) << 1;
                int i37 = -((i28 | i34) & ~i35);
                int i38 = (i36 & i37) + (i37 | i36);
                int i39 = identityHashCode & 0;
                int i40 = (identityHashCode & 0 | i22 & ~0) & ~0;
                int i41 = i39 & i40 | i39 ^ i40;
                int i42 = i41 & 0 | (~i41 & 0 | i41 & ~0);
                int i43 = i42 & ~0;
                int i44 = (~i42 | i43) & (i43 & 0 | ~i43 & ~0);
                int i45 = total | 0;
                int i46 = i45 & 0;
                int i47 = ~i45 & ~0;
                int i48 = i46 & i47 | i46 ^ i47;
                int i49 = i44 & i48;
                int i50 = (i44 | i48) & ~i49;
                int i51 = i50 & i49 | i50 ^ i49;
                int i52 = i11 & ~0 | ~i11;
                int i53 = i52 & identityHashCode | i52 ^ identityHashCode;
                int i54 = i53 & 0;
                int i55 = (i53 | 0xffffffff) & ~(i53 & ~0) & ~0;
                int i56 = i55 & i54 | i54 ^ i55;
                int i57 = ~i56 & i51 | ~i51 & i56;
                int i58 = i56 & i51;
                int i59 = (i58 & i57 | i57 ^ i58) * 168;
                int i60 = (i38 ^ i59 | i38 & i59) << 1;
                int i61 = -(i59 & ~i38 | ~i59 & i38);
                adjustmentChecks: {
                    // Below a bound derived from the total step count, progress past stepThreshold
                    // plays a tone and skips the final-step checks for this frame. Otherwise
                    // control falls through to those checks.
                    if ((currentStep < (i60 ^ i61) + ((i61 & i60) << 1) ? 0 : 1) != 1) {
                        int i62 = parityState + 40;
                        int i63 = (i62 & ~0) + (i62 | 0xffffffff);
                        int i64 = i63 % 128;
                        parityCounter = i64;
                        int i65 = i63 % 2;
                        if ((controller.progress > stepThreshold ? 0 : 1) != 1) {
                            int i66 = (i64 ^ 0x54) + ((i64 & 0x54) << 1);
                            int i67 = ~i66 + ((i66 & ~0) << 1);
                            parityState = i67 % 128;
                            int i68 = i67 % 2;
                            dispatch(new Object[]{controller}, 1106469338, -1106469338, System.identityHashCode(controller));
                            int i69 = parityCounter;
                            int i70 = ((i69 | 8) << 1) - (i69 ^ 8);
                            int i71 = (i70 & ~0) + (i70 | 0xffffffff);
                            parityState = i71 % 128;
                            int i72 = i71 % 2;
                            break adjustmentChecks;
                        }
                    }
                    int lastStep = controller.stepCount;
                    Object[] lastParams = new Object[1];
                    // On the step just before the total, movement alone is not enough. The face
                    // must be centred within the offset limit, match the goal width within the
                    // deviation limit, and have changed scale since setup by more than the scale
                    // limit before the last tone plays.
                    if ((lastStep == ((Integer) LivenessParameters.dispatch(lastParams, 1726527238, -1726527226,
                            System.identityHashCode(lastParams[0] = controller.parameters))).intValue() - 0 - 1 ? 97 : 20) != 20) {
                        int i62 = parityState;
                        int i63 = ((i62 | 0x44) << 1) - (i62 ^ 0x44) - 1;
                        parityCounter = i63 % 128;
                        int i64 = i63 % 2;
                        Object[] offsetParams = new Object[1];
                        if ((offset < ((Double) LivenessParameters.dispatch(offsetParams, 1766964577, -1766964572,
                                System.identityHashCode(offsetParams[0] = controller.parameters))).doubleValue() ? 31 : 83) == 31) {
                            int i65 = parityCounter;
                            int i66 = i65 & ~9 | ~i65 & 9;
                            int i67 = -(-((i65 & 9) << 1));
                            int i68 = (i66 ^ i67) + ((i67 & i66) << 1);
                            parityState = i68 % 128;
                            int i69 = i68 % 2;
                            Object[] deviationParams = new Object[1];
                            if ((widthDeviation < ((Double) LivenessParameters.dispatch(deviationParams, 1853066820, -1853066803,
                                    System.identityHashCode(deviationParams[0] = controller.parameters))).doubleValue() ? 0 : 1) != 1) {
                                int i70 = parityState;
                                int i71 = i70 & 0x59;
                                int i72 = ((i70 ^ 0x59 | i71) << 1) - (~i71 & (i70 | 0x59));
                                parityCounter = i72 % 128;
                                if ((i72 % 2 == 0 ? 0 : 60) == 0) {
                                    Object[] scaleParams = new Object[1];
                                    ((Double) LivenessParameters.dispatch(scaleParams, 1104175707, -1104175691,
                                            System.identityHashCode(scaleParams[0] = controller.parameters))).doubleValue();
                                    throw null;
                                }
                                Object[] scaleParams = new Object[1];
                                if ((scaleChange > ((Double) LivenessParameters.dispatch(scaleParams, 1104175707, -1104175691,
                                        System.identityHashCode(scaleParams[0] = controller.parameters))).doubleValue() ? 2 : 31) == 2) {
                                    int i73 = parityCounter;
                                    int i74 = ((i73 | 0x1f) << 1) - (i73 ^ 0x1f);
                                    parityState = i74 % 128;
                                    if ((i74 % 2 != 0 ? 1 : 0) != 0) {
                                        dispatch(new Object[]{controller}, 1106469338, -1106469338,
                                                System.identityHashCode(controller));
                                        ((Object) null).hashCode();
                                        throw null;
                                    }
                                    dispatch(new Object[]{controller}, 1106469338, -1106469338,
                                            System.identityHashCode(controller));
                                }
                            }
                        }
                    }
                }
                int stepsDone = controller.stepCount;
                Object[] endParams = new Object[1];
                // This test comes after the tone calls, so a frame whose tone brings stepCount to
                // the total also returns END in the same call.
                if ((stepsDone == ((Integer) LivenessParameters.dispatch(endParams, 1726527238, -1726527226,
                        System.identityHashCode(endParams[0] = controller.parameters))).intValue() ? 33 : 11) != 11) {
                    int i62 = parityCounter;
                    int i63 = i62 & 0x15;
                    int i64 = -(-(i62 ^ 0x15 | i63));
                    int i65 = (i63 ^ i64) + ((i64 & i63) << 1);
                    parityState = i65 % 128;
                    int i66 = i65 % 2;
                    controller.renderer.reportProgress(1.0, offset);
                    FacePath facePath = FacePath.END_FACE_PATH;
                    int i67 = parityState;
                    int i68 = (i67 & ~0x1f | ~i67 & 0x1f) + ((i67 & 0x1f) << 1);
                    parityCounter = i68 % 128;
                    if ((i68 % 2 == 0 ? 0 : 1) != 1) {
                        int i69 = 89 / 0;
                    }
                    return facePath;
                }
                Object[] offsetParams = new Object[1];
                // Centring is checked before size: when the offset exceeds the limit the state is
                // FACE_PATH, whatever the width ratio.
                if ((offset > ((Double) LivenessParameters.dispatch(offsetParams, 1766964577, -1766964572,
                        System.identityHashCode(offsetParams[0] = controller.parameters))).doubleValue() ? 0 : 1) != 1) {
                    int i62 = parityCounter + 27;
                    parityState = i62 % 128;
                    if ((i62 % 2 != 0 ? 32 : 34) == 32) {
                        FacePath facePath = FacePath.FACE_PATH;
                        throw null;
                    }
                    return FacePath.FACE_PATH;
                }
                // Otherwise the width decides. A face at least as wide as the goal is TOO_CLOSE
                // and a narrower one is TOO_FAR, so a ratio of exactly 1.0 counts as TOO_CLOSE.
                if ((widthRatio < 1.0 ? 46 : 93) != 46) {
                    FacePath facePath = FacePath.TOO_CLOSE;
                    int i62 = parityState;
                    int i63 = i62 & 0x59;
                    int i64 = -(-(i62 ^ 0x59 | i63));
                    int i65 = (i63 ^ i64) + ((i64 & i63) << 1);
                    parityCounter = i65 % 128;
                    if ((i65 % 2 == 0 ? 3 : 38) != 38) {
                        int i66 = 75 / 0;
                    }
                    return facePath;
                }
                int i62 = parityState;
                int i63 = (i62 ^ 0x43) + ((i62 & 0x43) << 1);
                parityCounter = i63 % 128;
                int i64 = i63 % 2;
                FacePath facePath = FacePath.TOO_FAR;
                int i65 = parityCounter;
                int i66 = (i65 & 0x34) + (i65 | 0x34) - 1;
                parityState = i66 % 128;
                int i67 = i66 % 2;
                return facePath;
            }
            FacePath facePath = FacePath.NO_FACE;
            int i2 = parityState;
            int i3 = ((i2 ^ 0x7b | i2 & 0x7b) << 1) - ~-(~i2 & 0x7b | i2 & ~0x7b) - 1;
            parityCounter = i3 % 128;
            int i4 = i3 % 2;
            return facePath;
        }
        // Without a face, the debug rects are refreshed with a null current face before the state
        // is chosen.
        dispatch(new Object[]{controller, null}, 171812594, -171812588, System.identityHashCode(controller));
        int stepCount = controller.stepCount;
        Object[] params = new Object[1];
        if ((stepCount == ((Integer) LivenessParameters.dispatch(params, 1726527238, -1726527226,
                System.identityHashCode(params[0] = controller.parameters))).intValue() ? 1 : 0) != 1) {
            // After setup a missing face keeps the path and returns FACE_PATH. Before setup it
            // returns NO_FACE.
            if ((controller.initialFaceRect == null ? 89 : 46) != 89) {
                FacePath facePath = FacePath.FACE_PATH;
                int i2 = parityState + 59;
                parityCounter = i2 % 128;
                if ((i2 % 2 == 0 ? 40 : 48) == 40) {
                    ((Object) null).hashCode();
                    throw null;
                }
                return facePath;
            }
            int i2 = parityState;
            int i3 = i2 & 0x55;
            int i4 = ((i2 | 0x55) & ~i3) - ~(i3 << 1) - 1;
            parityCounter = i4 % 128;
            if ((i4 % 2 == 0 ? 9 : 33) != 33) {
                FacePath facePath = FacePath.NO_FACE;
                throw null;
            }
            FacePath facePath = FacePath.NO_FACE;
            int i5 = parityCounter;
            int i6 = (i5 ^ 0x2b) + ((i5 & 0x2b) << 1);
            parityState = i6 % 128;
            int i7 = i6 % 2;
            return facePath;
        }
        int i2 = parityState;
        int i3 = ((i2 ^ 0x27 | i2 & 0x27) << 1) - (~i2 & 0x27 | i2 & ~0x27);
        parityCounter = i3 % 128;
        int i4 = i3 % 2;
        // Completion is still reported on frames without a face, so a path whose steps are all
        // done ends even if the face has left the frame.
        controller.renderer.reportProgress(1.0, 0.0);
        FacePath facePath = FacePath.END_FACE_PATH;
        int i5 = parityState;
        int i6 = i5 & 0x5b;
        int i7 = ((i5 ^ 0x5b | i6) << 1) - ~-((i5 | 0x5b) & ~i6) - 1;
        parityCounter = i7 % 128;
        int i8 = i7 % 2;
        return facePath;
    }

    // Returns false only when the relative face bounds lie strictly inside the unit frame.
    private static Object checkFaceOutOfBounds(Object[] args) {
        Boolean result = false;
        RectF relativeFace = (RectF) args[0];
        int i = parityCounter;
        int i1 = (i ^ 0x21 | i & 0x21) << 1;
        int i2 = -(~i & 0x21 | i & ~0x21);
        int i3 = (i1 & i2) + (i2 | i1);
        parityState = i3 % 128;
        int i4 = i3 % 2;
        // Edges exactly at 0 or 1 count as out of bounds. For example, bounds (0.1, 0.2, 0.9, 1.0)
        // give true because the bottom edge reaches 1.
        if ((!(relativeFace.left <= 0.0F) ? 15 : 83) != 83) {
            int i5 = parityCounter;
            int i6 = (i5 ^ 0x7a) + ((i5 & 0x7a) << 1);
            int i7 = ((i6 | 0xffffffff) << 1) - ~i6;
            parityState = i7 % 128;
            if ((i7 % 2 != 0 ? 92 : 61) != 92 ? (!(relativeFace.top <= 0.0F) ? 1 : 0) != 0 : (!(relativeFace.top <= 0.0F) ? 37 : 64) == 37) {
                int i8 = parityState;
                int i9 = (i8 | 0x77) << 1;
                int i10 = -(~i8 & 0x77 | i8 & ~0x77);
                int i11 = (i9 & i10) + (i10 | i9);
                parityCounter = i11 % 128;
                int i12 = i11 % 2;
                if ((!(relativeFace.right >= 1.0F) ? 66 : 96) == 66) {
                    int i13 = parityState;
                    int i14 = i13 ^ 0x13;
                    int i15 = ((i13 & 0x13 | i14) << 1) - ~-i14 - 1;
                    parityCounter = i15 % 128;
                    int i16 = i15 % 2 == 0 ? 0 : 1;
                    float bottom = relativeFace.bottom;
                    if (i16 != 1 ? (bottom >= 1.0F ? 0 : 1) != 0 : (bottom >= 1.0F ? 0 : 1) == 1) {
                        int i17 = parityCounter;
                        int i18 = i17 & 3;
                        int i19 = ((i17 ^ 3 | i18) << 1) - ((i17 | 3) & ~i18);
                        parityState = i19 % 128;
                        if ((i19 % 2 != 0 ? 0 : 1) != 1) {
                            int i20 = 77 / 0;
                        }
                        return result;
                    }
                }
            }
        }
        int i5 = parityState;
        int i6 = ((i5 | 0x63) << 1) - (i5 ^ 0x63);
        parityCounter = i6 % 128;
        int i7 = i6 % 2;
        return true;
    }

    /**
     * Typed wrapper for the relative-bounds edge test used before setup.
     */
    private static boolean isFaceOutOfBounds(RectF relativeFace) {
        return (Boolean) dispatch(new Object[]{relativeFace}, 1104649377, -1104649370, (int) System.currentTimeMillis());
    }

    /**
     * Total step count straight from the parameters, not clamped the way stepLimit is.
     */
    public final int getTotalSteps() {
        return ((Integer) dispatch(new Object[]{this}, -888760817, 888760820, System.identityHashCode(this))).intValue();
    }

    /**
     * Typed wrapper for the path-state evaluation. The caller passes the feature, the rect its
     * bounds are expressed in, and those bounds as fractions of that rect.
     */
    private FacePath computeFaceState(FaceFeature faceFeature, Rect rect, RectF rectF) {
        return (FacePath) dispatch(new Object[]{this, faceFeature, rect, rectF}, -2027243195, 2027243196,
                System.identityHashCode(this));
    }

    /**
     * Public per-frame entry. rect is the coordinate space of the feature's bounds, and the
     * returned state already includes any change made by the renderer.
     */
    public final FacePath processFrame(FrameSource frameSource, Bitmap bitmap, FaceFeature faceFeature, Rect rect) {
        return (FacePath) dispatch(new Object[]{this, frameSource, bitmap, faceFeature, rect}, 2051818463,
                -2051818459, System.identityHashCode(this));
    }

    /** The steps passed so far. */
    public final int getFrameCount() {
        return stepCount;
    }

    /** The steps the path needs. */
    public final int getTargetCount() {
        return getTotalSteps();
    }

    /**
     * Changes the screen rect in place. Rects mapped to the screen after this call use the new
     * size, while frame-space geometry set up earlier stays the same.
     */
    public final void setScreenSize(Size size) {
        dispatch(new Object[]{this, size}, -985987685, 985987693, System.identityHashCode(this));
    }

    /**
     * Typed wrapper that builds a new tone generator, or returns null when tones are off or cannot
     * be created.
     */
    private ToneGenerator getToneGenerator() {
        return (ToneGenerator) dispatch(new Object[]{this}, 425158607, -425158605, System.identityHashCode(this));
    }

    /**
     * Typed wrapper that maps the four path rects to the screen and sends them to the renderer,
     * with rect as the current face.
     */
    private void updateRects(Rect rect) {
        dispatch(new Object[]{this, rect}, 171812594, -171812588, System.identityHashCode(this));
    }

    /**
     * Typed wrapper that maps a frame-space rect onto the screen rect with FIT_MODE.
     */
    private Rect scaleRect(Rect rect) {
        return (Rect) dispatch(new Object[]{this, rect}, -1358378834, 1358378839, System.identityHashCode(this));
    }

    /**
     * Typed wrapper for the tone routine, which writes stepCount and sounds a tone when a
     * generator exists.
     */
    private void playTone() {
        dispatch(new Object[]{this}, 1106469338, -1106469338, System.identityHashCode(this));
    }

    /**
     * Callbacks the controller drives while a path runs. The rects passed to showRects are already
     * in screen coordinates.
     */
    public interface FaceRenderer {
        void showRects(Rect initialRect, Rect goalRect, Rect faceRect, Rect targetRect);

        /**
         * Called only when a face is present and the computed state is not NO_FACE. Its return
         * value becomes the frame's result.
         */
        FacePath onFrame(FrameSource frameSource, Bitmap bitmap, FaceFeature feature,
                RectF relativeFace, FacePath facePath, int step, int totalSteps, int stepLimit);

        void showFaceRect(Rect rect, RectF relativeRect);

        /**
         * progress is 0 at setup and capped at 0.9 while frames are scored, and completion is
         * reported when a frame finds all steps done. offset is a distance divided by the frame
         * width.
         */
        void reportProgress(Double progress, Double offset);
    }
}
