/*
 * Turns camera frames and a detected face feature into SessionState results, using a FaceAnalyzer2
 * processor for scoring and a listener for start and stop signals. Each interface method and
 * private helper except applyFrameState packs its receiver and arguments into an array and calls
 * the static dispatch with its own pair of keys and the receiver's identity hash, and dispatch
 * runs the matching case. Cases call dispatch again with the key pairs of hasFace, release,
 * analyzeFrame, analyzeFeature, isTimeout and checkTimeout, so those helpers form the internal
 * call graph. The instance fields faceFound, frameReady, lastFrameTime and processedBitmap carry
 * state from one frame to the next, and faceFound and lastFrameTime keep their defaults until
 * setEnabled passes the hasFace check.
 */
package com.jallelor.sdk.core.analysis;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.jallelor.sdk.core.cameray.CameraApi;
import com.jallelor.sdk.core.cameray.CaptureExifData;
import com.jallelor.sdk.core.cameray.CameraScoreCalculator;
import com.jallelor.sdk.core.face.model.FaceFeature;
import com.jallelor.sdk.core.state.FacePath;
import com.jallelor.sdk.core.state.SessionState;

/**
 * Each instance keeps one processor for its whole life. The camera API given at construction
 * decides whether hasFace is true, and so which path frames take and what ldEnabled is set to.
 */
public class FaceAnalyzer implements ImageProcessor {

    // Counters advanced on every dispatched call; their parity decides some branches.
    private static int stateOffset = 1;
    /**
     * Both counters stay in 0..127 because every update takes a sum modulo 128.
     */
    private static int stateIndex;

    /**
     * Crop of the inner face box from the latest frame that had a feature. It is set to null when
     * a frame arrives without one.
     */
    private Bitmap processedBitmap;
    /**
     * Compared only against CAMERA1: that value makes hasFace true and ldEnabled false, and any
     * other value, null included, does the reverse.
     */
    private final CameraApi cameraType;
    /**
     * Receives onStart and onStop from the frame-timing case. These calls run on the thread that
     * passed in the frame, inside dispatch.
     */
    private final ImageProcessor.ImageProcessorListener listener;
    private final FaceAnalyzer2 processor;
    /**
     * Set from the enabled flag in setEnabled, but only when hasFace is true. While it is false,
     * the frame-timing case never calls onStop and returns null instead of a SessionState.
     */
    private boolean faceFound = false;
    /**
     * Cleared whenever onStart is sent. While it is false and no feature is present, onStart has
     * to wait for the isTimeout check.
     */
    private boolean frameReady = false;
    /**
     * Milliseconds from System.currentTimeMillis at the last setEnabled call that passed the
     * hasFace check. Elapsed times are measured from it, so before any such call the elapsed value
     * equals the current epoch time.
     */
    private long lastFrameTime = 0;

    /**
     * The processor is built here from context, source and scoreCalculator; cameraType and
     * listener are kept as given.
     */
    public FaceAnalyzer(Context context, CameraApi cameraType, CameraSource source, ImageProcessor.ImageProcessorListener listener, CameraScoreCalculator scoreCalculator) {
        this.processor = new FaceAnalyzer2(context, source, scoreCalculator);
        this.cameraType = cameraType;
        this.listener = listener;
    }

    @Override
    public final String getLabel() {
        // The only case that returns a String asks the processor for its label through
        // FaceAnalyzer2's own dispatch.
        return (String) dispatch(new Object[]{this}, 1122377751, -1122377739, System.identityHashCode(this));
    }

    @Override
    public final double getThreshold() {
        // The value is the processor's getProgress result, boxed to Double by dispatch and unboxed
        // here.
        return ((Double) dispatch(new Object[]{this}, -213835538, 213835540, System.identityHashCode(this))).doubleValue();
    }

    @Override
    public final Bitmap getBitmap() {
        // Returns the stored crop as the same instance, with no copy. It is null before the first
        // frame with a feature and after any frame without one.
        return (Bitmap) dispatch(new Object[]{this}, 113619436, -113619428, System.identityHashCode(this));
    }

    private void release() {
        // Resets the processor's frame through resetFrame and changes no field of this class.
        // setEnabled(true) triggers it after restamping lastFrameTime.
        dispatch(new Object[]{this}, -1972142254, 1972142261, System.identityHashCode(this));
    }

    private boolean isTimeout(long max) throws ImageProcessingException {
        // Used only when no feature is present and frameReady is false. A true result lets onStart
        // through.
        return (Boolean) dispatch(new Object[]{this, max}, -1934488662, 1934488662, System.identityHashCode(this));
    }

    private boolean checkTimeout(long elapsed) throws ImageProcessingException {
        // Checked only while faceFound is set and a feature is present. A true result sends
        // onStop.
        return (Boolean) dispatch(new Object[]{this, elapsed}, 1605403139, -1605403129, System.identityHashCode(this));
    }

    @Override
    public final void setEnabled(boolean enabled) {
        // Has an effect only for CAMERA1. There, faceFound takes the flag and lastFrameTime is
        // restamped, and true also resets the processor frame through release. For any other
        // camera API the call changes nothing.
        dispatch(new Object[]{this, enabled}, 1318608528, -1318608527, System.identityHashCode(this));
    }

    private boolean hasFace() {
        // True only for CAMERA1. The result also feeds processor.updateState during feature
        // analysis.
        return (Boolean) dispatch(new Object[]{this}, -991879023, 991879034, System.identityHashCode(this));
    }

    private SessionState analyzeFrame(Bitmap frame, FaceFeature mesh) throws ImageProcessingException {
        // Runs feature analysis first and then drives the listener from the elapsed time. It
        // returns that analysis only while faceFound is set, and null otherwise.
        return (SessionState) dispatch(new Object[]{this, frame, mesh}, -235019630, 235019636, System.identityHashCode(this));
    }

    private SessionState analyzeFeature(Bitmap bitmap, FaceFeature mesh) throws ImageProcessingException {
        // Crops the face, feeds the processor and sorts the frame into a FacePath together with
        // the processor's QualityParams.
        return (SessionState) dispatch(new Object[]{this, bitmap, mesh}, 649462911, -649462902, System.identityHashCode(this));
    }

    @Override
    public final SessionState extractFeatures(Bitmap bitmap, FaceFeature features) throws ImageProcessingException {
        // The result can be null on the CAMERA1 path whenever faceFound is false.
        return (SessionState) dispatch(new Object[]{this, bitmap, features}, 415893278, -415893275, System.identityHashCode(this));
    }

    @Override
    public final void setScale(float scale) {
        // Passed straight to the processor's setScale.
        dispatch(new Object[]{this, scale}, -95519042, 95519046, System.identityHashCode(this));
    }

    @Override
    public final void setConfig(CaptureExifData config) {
        // Handed to the processor's applySettings with no other checks.
        dispatch(new Object[]{this, config}, -1602503598, 1602503603, System.identityHashCode(this));
    }

    /**
     * Called after each feature analysis on the QualityParams from updateState, before that object
     * goes into the SessionState.
     */
    private synchronized void applyFrameState(QualityParams frameState) {
        int counter = stateOffset + 59;
        stateIndex = counter % 128;
        if (counter % 2 != 0) {
            throw new NullPointerException();
        }
        boolean modernCamera;
        if (cameraType == CameraApi.CAMERA1) {
            stateIndex = (stateOffset + 47) % 128;
            modernCamera = false;
        } else {
            stateIndex = (stateOffset + 99) % 128;
            modernCamera = true;
        }
        // ldEnabled ends up true for every camera API other than CAMERA1, including a null
        // cameraType.
        frameState.ldEnabled = modernCamera;
        counter = stateOffset + 75;
        stateIndex = counter % 128;
        if (counter % 2 != 0) {
            throw new NullPointerException();
        }
    }

    /**
     * Routes a call to one case by a value mixed from first, second and hash; at every call site
     * in this class, hash is the receiver's identity hash. In every case args[0] is the
     * FaceAnalyzer, and the remaining entries are the method's arguments in order, boxed. Any
     * Throwable, ImageProcessingException included, is rethrown unchanged through sneakyThrow.
     */
    public static Object dispatch(Object[] args, int first, int second, int hash) {
        try {
            int notSecond = ~second;
            int mask = ~(second | (~hash | first));
            switch (first * 471 + second * 471 + (first | second) * -470
                    + (~(~first | notSecond) | ~(notSecond | hash) | mask) * -470
                    + (~(first | notSecond | hash) | mask) * 470) {
                case 1: {
                    FaceAnalyzer analyzer = (FaceAnalyzer) args[0];
                    boolean enabled = (Boolean) args[1];
                    stateIndex = (stateOffset + 105) % 128;
                    // Uses the hasFace key pair, so the flag and the timestamp change only for
                    // CAMERA1.
                    if (((Boolean) dispatch(new Object[]{analyzer}, -991879023, 991879034, System.identityHashCode(analyzer))).booleanValue()) {
                        stateOffset = (stateIndex + 121) % 128;
                        analyzer.faceFound = enabled;
                        analyzer.lastFrameTime = System.currentTimeMillis();
                        if (enabled) {
                            stateOffset = (stateIndex + 121) % 128;
                            // Uses the release key pair. The processor frame is reset only when
                            // enabling, and only after lastFrameTime has been stamped.
                            dispatch(new Object[]{analyzer}, -1972142254, 1972142261, System.identityHashCode(analyzer));
                            stateOffset = (stateIndex + 101) % 128;
                        }
                    }
                    stateOffset = (stateIndex + 63) % 128;
                    return null;
                }
                case 2: {
                    FaceAnalyzer analyzer = (FaceAnalyzer) args[0];
                    stateOffset = (stateIndex + 123) % 128;
                    // The getProgress result is returned as is and autoboxed to Double.
                    double progress = analyzer.processor.getProgress();
                    int counter = stateOffset + 33;
                    stateIndex = counter % 128;
                    if (counter % 2 != 0) {
                        throw new NullPointerException();
                    }
                    return progress;
                }
                case 3: {
                    FaceAnalyzer analyzer = (FaceAnalyzer) args[0];
                    Bitmap bitmap = (Bitmap) args[1];
                    FaceFeature feature = (FaceFeature) args[2];
                    stateIndex = (stateOffset + 11) % 128;
                    // The hasFace check picks the path: analyzeFrame for CAMERA1 and
                    // analyzeFeature for every other camera API.
                    if (((Boolean) dispatch(new Object[]{analyzer}, -991879023, 991879034, System.identityHashCode(analyzer))).booleanValue()) {
                        int counter = stateOffset + 77;
                        stateIndex = counter % 128;
                        Object[] frameArgs = {analyzer, bitmap, feature};
                        if (counter % 2 != 0) {
                            dispatch(frameArgs, -235019630, 235019636, System.identityHashCode(analyzer));
                            throw new NullPointerException();
                        }
                        return (SessionState) dispatch(frameArgs, -235019630, 235019636, System.identityHashCode(analyzer));
                    }
                    SessionState sessionState = (SessionState) dispatch(new Object[]{analyzer, bitmap, feature}, 649462911, -649462902, System.identityHashCode(analyzer));
                    stateIndex = (stateOffset + 97) % 128;
                    return sessionState;
                }
                case 4: {
                    FaceAnalyzer analyzer = (FaceAnalyzer) args[0];
                    float scale = ((Number) args[1]).floatValue();
                    int counter = stateIndex + 21;
                    stateOffset = counter % 128;
                    analyzer.processor.setScale(scale);
                    if (counter % 2 == 0) {
                        throw new ArithmeticException("/ by zero");
                    }
                    counter = stateOffset + 17;
                    stateIndex = counter % 128;
                    if (counter % 2 != 0) {
                        throw new ArithmeticException("/ by zero");
                    }
                    return null;
                }
                case 5: {
                    FaceAnalyzer analyzer = (FaceAnalyzer) args[0];
                    CaptureExifData config = (CaptureExifData) args[1];
                    int counter = stateOffset + 95;
                    stateIndex = counter % 128;
                    analyzer.processor.applySettings(config);
                    if (counter % 2 != 0) {
                        throw new NullPointerException();
                    }
                    return null;
                }
                case 6: {
                    FaceAnalyzer analyzer = (FaceAnalyzer) args[0];
                    Bitmap bitmap = (Bitmap) args[1];
                    FaceFeature feature = (FaceFeature) args[2];
                    stateIndex = (stateOffset + 67) % 128;
                    // Milliseconds since lastFrameTime. If lastFrameTime is still 0, this equals
                    // System.currentTimeMillis itself.
                    long elapsed = System.currentTimeMillis() - analyzer.lastFrameTime;
                    // With faceFound set, the analysis result is returned and the listener may be
                    // stopped. Otherwise the listener may be started and null is returned.
                    if (analyzer.faceFound) {
                        int counter = stateOffset + 113;
                        stateIndex = counter % 128;
                        // Uses the analyzeFeature key pair. The frame is analysed before any
                        // listener call, so processedBitmap and the processor state are already
                        // current when onStop fires.
                        SessionState sessionState = (SessionState) dispatch(new Object[]{analyzer, bitmap, feature}, 649462911, -649462902, System.identityHashCode(analyzer));
                        if (counter % 2 != 0) {
                            throw new NullPointerException();
                        }
                        // A missing feature stops the listener at once, with no timeout check.
                        if (feature == null) {
                            counter = stateIndex + 75;
                            stateOffset = counter % 128;
                            analyzer.listener.onStop();
                            if (counter % 2 == 0) {
                                throw new NullPointerException();
                            }
                        } else if (((Boolean) dispatch(new Object[]{analyzer, Long.valueOf(elapsed)}, 1605403139, -1605403129, System.identityHashCode(analyzer))).booleanValue()) {
                            // Reached only when checkTimeout reports true for the elapsed time;
                            // onStop follows.
                            counter = stateOffset + 23;
                            stateIndex = counter % 128;
                            analyzer.frameReady = counter % 2 == 0;
                            analyzer.listener.onStop();
                        }
                        counter = stateIndex + 93;
                        stateOffset = counter % 128;
                        if (counter % 2 == 0) {
                            throw new NullPointerException();
                        }
                        return sessionState;
                    }
                    // A break out of this labelled block skips onStart. onStart is sent when a
                    // feature is present, when frameReady is set, or when isTimeout(elapsed) is
                    // true. For example, a null feature with frameReady false and isTimeout false
                    // sends nothing.
                    check: {
                        if (feature == null) {
                            int current = stateOffset;
                            int counter = current + 81;
                            stateIndex = counter % 128;
                            if (counter % 2 != 0) {
                                throw new NullPointerException();
                            }
                            if (!analyzer.frameReady) {
                                stateIndex = (current + 25) % 128;
                                if (!((Boolean) dispatch(new Object[]{analyzer, Long.valueOf(elapsed)}, -1934488662, 1934488662, System.identityHashCode(analyzer))).booleanValue()) {
                                    break check;
                                }
                            }
                        }
                        // Clearing frameReady here means a later frame without a feature must pass
                        // isTimeout again before onStart repeats.
                        analyzer.frameReady = false;
                        analyzer.listener.onStart();
                        stateIndex = (stateOffset + 81) % 128;
                    }
                    stateIndex = (stateOffset + 13) % 128;
                    // This path returns null, so extractFeatures yields no SessionState on CAMERA1
                    // while faceFound is false.
                    return null;
                }
                case 7: {
                    FaceAnalyzer analyzer = (FaceAnalyzer) args[0];
                    stateOffset = (stateIndex + 111) % 128;
                    analyzer.processor.resetFrame();
                    int counter = stateIndex + 61;
                    stateOffset = counter % 128;
                    if (counter % 2 == 0) {
                        throw new NullPointerException();
                    }
                    return null;
                }
                case 8: {
                    FaceAnalyzer analyzer = (FaceAnalyzer) args[0];
                    int counter = stateOffset + 73;
                    stateIndex = counter % 128;
                    Bitmap processedBitmap = analyzer.processedBitmap;
                    if (counter % 2 != 0) {
                        throw new NullPointerException();
                    }
                    return processedBitmap;
                }
                case 9: {
                    FaceAnalyzer analyzer = (FaceAnalyzer) args[0];
                    Bitmap bitmap = (Bitmap) args[1];
                    FaceFeature feature = (FaceFeature) args[2];
                    int current = stateOffset;
                    stateIndex = (current + 11) % 128;
                    if (feature != null) {
                        // The face box comes from the feature as a RectF, and the casts below
                        // truncate its edges to int.
                        RectF bounds = (RectF) FaceFeature.dispatch(new Object[]{feature}, 1878846531, -1878846530, System.identityHashCode(feature));
                        // The crop keeps the middle 40% of the box width and 60% of its height.
                        // For a box 100 wide and 200 tall, marginX is 30 and marginY is 40. The
                        // crop then starts at (left + 30, top + 40) and is 40 by 120.
                        int marginX = (int) ((bounds.right - bounds.left) * 0.6 / 2.0);
                        int marginY = (int) ((bounds.bottom - bounds.top) * 0.4 / 2.0);
                        // Inner part of the face box; each offset uses the margin of its own axis.
                        int x = (int) bounds.left + marginX;
                        int y = (int) bounds.top + marginY;
                        // The casts truncate toward zero. A box 101 wide gives marginX of (int)
                        // 30.3 = 30 and a crop 41 wide, so widths not divisible by 10 keep
                        // slightly more than 40%.
                        int width = (int) (bounds.right - bounds.left) - marginX * 2;
                        int height = (int) (bounds.bottom - bounds.top) - marginY * 2;
                        // ImageUtils cuts the crop from the int rectangle, with x passed as that
                        // dispatch's hash argument.
                        Bitmap croppedBitmap = (Bitmap) ImageUtils.dispatch(new Object[]{bitmap, x, y, width, height}, -1307974486, 1307974487, x);
                        analyzer.processedBitmap = croppedBitmap;
                        // The histogram is built from the crop only, not from the whole frame.
                        BlueHistogram blueHistogram = new BlueHistogram(croppedBitmap);
                        // A numeric value read from the feature is added as a sample before the
                        // histogram frame is set.
                        analyzer.processor.addSample(((Double) FaceFeature.dispatch(new Object[]{feature}, -1767430515, 1767430515, System.identityHashCode(feature))).doubleValue());
                        analyzer.processor.setFrame(blueHistogram);
                        stateIndex = (stateOffset + 121) % 128;
                    } else {
                        int counter = current + 25;
                        stateIndex = counter % 128;
                        // A null sample and a null frame are passed to the processor, and
                        // processedBitmap is cleared too, so the stored crop never outlives a
                        // frame without a feature.
                        analyzer.processor.addSample(null);
                        analyzer.processor.setFrame(null);
                        analyzer.processedBitmap = null;
                        if (counter % 2 != 0) {
                            throw new NullPointerException();
                        }
                        stateOffset = (stateIndex + 9) % 128;
                    }
                    // updateState gets the hasFace result, which is true only for CAMERA1. The
                    // QualityParams it returns is the same object that applyFrameState edits and
                    // that the SessionState holds.
                    QualityParams frameState = analyzer.processor.updateState((Boolean) dispatch(new Object[]{analyzer}, -991879023, 991879034, System.identityHashCode(analyzer)));
                    analyzer.applyFrameState(frameState);
                    // The checks run in order: no feature gives NO_FACE, then isMouthOpen gives
                    // TOO_BRIGHT, then isEyesOpen gives TOO_FAR, then isFaceDetected gives
                    // TOO_CLOSE. If none of them matches, the path stays READY.
                    FacePath facePath = FacePath.READY;
                    if (feature == null) {
                        stateOffset = (stateIndex + 73) % 128;
                        facePath = FacePath.NO_FACE;
                        stateOffset = (stateIndex + 83) % 128;
                    } else if (!analyzer.processor.isMouthOpen()) {
                        if (analyzer.processor.isEyesOpen()) {
                            int counter = stateOffset + 113;
                            stateIndex = counter % 128;
                            if (counter % 2 != 0) {
                                throw new NullPointerException();
                            }
                            facePath = FacePath.TOO_FAR;
                            stateOffset = (stateIndex + 69) % 128;
                        } else if (analyzer.processor.isFaceDetected()) {
                            int counter = stateIndex + 95;
                            stateOffset = counter % 128;
                            if (counter % 2 == 0) {
                                throw new NullPointerException();
                            }
                            facePath = FacePath.TOO_CLOSE;
                        }
                    } else {
                        int counter = stateOffset + 1;
                        stateIndex = counter % 128;
                        if (counter % 2 != 0) {
                            throw new NullPointerException();
                        }
                        facePath = FacePath.TOO_BRIGHT;
                    }
                    SessionState sessionState = new SessionState(facePath, frameState);
                    int counter = stateIndex + 47;
                    stateOffset = counter % 128;
                    if (counter % 2 == 0) {
                        throw new ArithmeticException("/ by zero");
                    }
                    return sessionState;
                }
                case 10: {
                    FaceAnalyzer analyzer = (FaceAnalyzer) args[0];
                    long elapsed = ((Number) args[1]).longValue();
                    stateOffset = (stateIndex + 111) % 128;
                    // The elapsed milliseconds go to the processor's updateElapsed, and its
                    // Boolean is the answer.
                    boolean timeout = analyzer.processor.updateElapsed(elapsed);
                    int counter = stateOffset + 5;
                    stateIndex = counter % 128;
                    if (counter % 2 != 0) {
                        throw new NullPointerException();
                    }
                    return timeout;
                }
                case 11: {
                    FaceAnalyzer analyzer = (FaceAnalyzer) args[0];
                    stateIndex = (stateOffset + 81) % 128;
                    // The hasFace answer is only this comparison; no face data is consulted.
                    if (analyzer.cameraType == CameraApi.CAMERA1) {
                        int current = stateIndex;
                        stateOffset = (current + 93) % 128;
                        int counter = current + 69;
                        stateOffset = counter % 128;
                        if (counter % 2 == 0) {
                            throw new NullPointerException();
                        }
                        return true;
                    }
                    int counter = stateIndex + 61;
                    stateOffset = counter % 128;
                    if (counter % 2 == 0) {
                        throw new ArithmeticException("/ by zero");
                    }
                    return false;
                }
                case 12: {
                    FaceAnalyzer analyzer = (FaceAnalyzer) args[0];
                    int counter = stateOffset + 27;
                    stateIndex = counter % 128;
                    FaceAnalyzer2 faceAnalyzer2 = analyzer.processor;
                    // The label is fetched through FaceAnalyzer2's dispatch, keyed by the
                    // processor's identity hash.
                    String label = (String) FaceAnalyzer2.dispatch(new Object[]{faceAnalyzer2}, 1403042790, -1403042773, System.identityHashCode(faceAnalyzer2));
                    if (counter % 2 != 0) {
                        throw new ArithmeticException("/ by zero");
                    }
                    stateIndex = (stateOffset + 93) % 128;
                    return label;
                }
                default: {
                    FaceAnalyzer analyzer = (FaceAnalyzer) args[0];
                    long elapsed = ((Number) args[1]).longValue();
                    stateIndex = (stateOffset + 85) % 128;
                    // Same shape as the updateElapsed case, but it asks updateElapsedPart instead.
                    boolean updateElapsedPart = analyzer.processor.updateElapsedPart(elapsed);
                    stateOffset = (stateIndex + 45) % 128;
                    return updateElapsedPart;
                }
            }
        } catch (Throwable throwable) {
            // sneakyThrow never returns normally. Writing throw in front of it lets the method end
            // here without a return value.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions from the dispatched calls without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
