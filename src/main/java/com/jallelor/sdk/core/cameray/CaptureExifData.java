/*
 * Stores twenty optional camera settings as Doubles, filled either from a camera2
 * TotalCaptureResult or from the tag strings of an ExifInterface, with raw values converted by
 * CameraValueConverter.dispatch and, for aperture and f-number, AppUtils.dispatch. Every getter
 * and toString call the static dispatch with a key pair whose sum picks a switch case, and that
 * case either reads the field inline or hands off to a private read method. Each path also
 * advances two static counters modulo 128 that all instances share. Many paths return only for one
 * counter parity and raise an exception for the other, so a getter's outcome depends on which
 * accessors ran before it, on any instance.
 */
package com.jallelor.sdk.core.cameray;

import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

import androidx.exifinterface.media.ExifInterface;

import com.jallelor.sdk.core.utils.AppUtils;

/**
 * The per-image fields are all final and set once by a constructor; the two static counters are
 * the only state that changes after construction.
 */
public final class CaptureExifData {

    // Rolling state shared by the accessors' control-flow checks.
    private static int primaryCounter = 1;
    /**
     * Starts at 0 while primaryCounter starts at 1; every write to either counter stores a
     * non-negative sum taken modulo 128, so both stay within 0 to 127.
     */
    private static int secondaryCounter;

    /**
     * Each field is boxed so null can mark a value the source did not provide; after construction
     * they are read only on paths reached from dispatch.
     */
    private final Double aperture;
    private final Double exposureTime;
    private final Double iso;
    private final Double fNumber;
    private final Double focalLength;
    private final Double brightness;
    private final Double subjectDistance;
    private final Double exposureBias;
    private final Double subjectArea;
    private final Double meteringMode;
    private final Double colorSpace;
    private final Double sensingMethod;
    private final Double componentsConfiguration;
    private final Double saturation;
    private final Double contrast;
    private final Double gainControl;
    private final Double whiteBalance;
    private final Double subjectDistanceRange;
    private final Double maxApertureValue;
    private final Double spatialFrequencyResponse;

    /**
     * Fills seven fields from camera2 metadata and leaves the thirteen that have no capture-result
     * source null.
     */
    public CaptureExifData(final TotalCaptureResult result) {
        // The raw lens value goes through the same converter key pair as focal length and focus
        // distance; the last argument is the wall-clock time in milliseconds truncated to int.
        aperture = (Double) CameraValueConverter.dispatch(new Object[] {result.get(CaptureResult.LENS_APERTURE)}, 2068382633, -2068382631, (int) System.currentTimeMillis());
        // fNumber holds the same Double object as aperture, so both getters report one value for a
        // capture result.
        fNumber = aperture;
        // CaptureResult.get returns null when the result lacks the key, so this Integer may be
        // null.
        Integer apertureInt = result.get(CaptureResult.SENSOR_SENSITIVITY);
        // The null test runs before the != 0 comparison, which unboxes, so a missing sensitivity
        // yields null instead of a NullPointerException; a reported 0 is also stored as null
        // rather than converted.
        iso = apertureInt != null && apertureInt != 0 ? (Double) CameraValueConverter.dispatch(new Object[] {apertureInt}, 1418881178, -1418881174, (int) System.currentTimeMillis()) : (Double) null;
        Long exposureTimeNanoSeconds = result.get(CaptureResult.SENSOR_EXPOSURE_TIME);
        // Nanoseconds divided by 1e9 give seconds as a double, e.g. 8,000,000 ns becomes 0.008; a
        // null or zero exposure is stored as null, with the same short-circuit guarding the
        // unboxing.
        exposureTime = exposureTimeNanoSeconds != null && exposureTimeNanoSeconds != 0 ? exposureTimeNanoSeconds / 1e9 : null;
        focalLength = (Double) CameraValueConverter.dispatch(new Object[] {result.get(CaptureResult.LENS_FOCAL_LENGTH)}, 2068382633, -2068382631, (int) System.currentTimeMillis());
        brightness = null;
        // The focus distance is passed to the converter as reported, with no rescaling in this
        // constructor.
        subjectDistance = (Double) CameraValueConverter.dispatch(new Object[] {result.get(CaptureResult.LENS_FOCUS_DISTANCE)}, 2068382633, -2068382631, (int) System.currentTimeMillis());
        // Exposure compensation is an Integer key, and it uses the same converter key pair as ISO.
        exposureBias = (Double) CameraValueConverter.dispatch(new Object[] {result.get(CaptureResult.CONTROL_AE_EXPOSURE_COMPENSATION)}, 1418881178, -1418881174, (int) System.currentTimeMillis());
        subjectArea = null;
        meteringMode = null;
        colorSpace = null;
        sensingMethod = null;
        componentsConfiguration = null;
        saturation = null;
        contrast = null;
        gainControl = null;
        whiteBalance = null;
        subjectDistanceRange = null;
        maxApertureValue = null;
        spatialFrequencyResponse = null;
    }

    /**
     * Reads all twenty values from EXIF tag strings with one shared converter key pair;
     * ExifInterface.getAttribute returns null for an absent tag, so the converter receives null
     * for any tag the file lacks.
     */
    public CaptureExifData(final ExifInterface exif) {
        // Both raw values are read before either field is set, so each of the two combinations
        // below sees both inputs.
        Double apertureValue = (Double) CameraValueConverter.dispatch(new Object[] {exif.getAttribute(ExifInterface.TAG_APERTURE_VALUE)}, 942189378, -942189378, (int) System.currentTimeMillis());
        Double fNumberValue = (Double) CameraValueConverter.dispatch(new Object[] {exif.getAttribute(ExifInterface.TAG_F_NUMBER)}, 942189378, -942189378, (int) System.currentTimeMillis());
        // Aperture and f-number are each resolved from both tags, in opposite order.
        aperture = (Double) AppUtils.dispatch(new Object[] {apertureValue, fNumberValue}, 1720362700, -1720362693, (int) System.currentTimeMillis());
        // Unlike the capture-result constructor, aperture and fNumber can hold different objects
        // here.
        fNumber = (Double) AppUtils.dispatch(new Object[] {fNumberValue, apertureValue}, 1720362700, -1720362693, (int) System.currentTimeMillis());
        iso = (Double) CameraValueConverter.dispatch(new Object[] {exif.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS)}, 942189378, -942189378, (int) System.currentTimeMillis());
        exposureTime = (Double) CameraValueConverter.dispatch(new Object[] {exif.getAttribute(ExifInterface.TAG_EXPOSURE_TIME)}, 942189378, -942189378, (int) System.currentTimeMillis());
        focalLength = (Double) CameraValueConverter.dispatch(new Object[] {exif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH)}, 942189378, -942189378, (int) System.currentTimeMillis());
        brightness = (Double) CameraValueConverter.dispatch(new Object[] {exif.getAttribute(ExifInterface.TAG_BRIGHTNESS_VALUE)}, 942189378, -942189378, (int) System.currentTimeMillis());
        subjectDistance = (Double) CameraValueConverter.dispatch(new Object[] {exif.getAttribute(ExifInterface.TAG_SUBJECT_DISTANCE)}, 942189378, -942189378, (int) System.currentTimeMillis());
        exposureBias = (Double) CameraValueConverter.dispatch(new Object[] {exif.getAttribute(ExifInterface.TAG_EXPOSURE_BIAS_VALUE)}, 942189378, -942189378, (int) System.currentTimeMillis());
        subjectArea = (Double) CameraValueConverter.dispatch(new Object[] {exif.getAttribute(ExifInterface.TAG_SUBJECT_AREA)}, 942189378, -942189378, (int) System.currentTimeMillis());
        meteringMode = (Double) CameraValueConverter.dispatch(new Object[] {exif.getAttribute(ExifInterface.TAG_METERING_MODE)}, 942189378, -942189378, (int) System.currentTimeMillis());
        colorSpace = (Double) CameraValueConverter.dispatch(new Object[] {exif.getAttribute(ExifInterface.TAG_COLOR_SPACE)}, 942189378, -942189378, (int) System.currentTimeMillis());
        sensingMethod = (Double) CameraValueConverter.dispatch(new Object[] {exif.getAttribute(ExifInterface.TAG_SENSING_METHOD)}, 942189378, -942189378, (int) System.currentTimeMillis());
        componentsConfiguration = (Double) CameraValueConverter.dispatch(new Object[] {exif.getAttribute(ExifInterface.TAG_COMPONENTS_CONFIGURATION)}, 942189378, -942189378, (int) System.currentTimeMillis());
        saturation = (Double) CameraValueConverter.dispatch(new Object[] {exif.getAttribute(ExifInterface.TAG_SATURATION)}, 942189378, -942189378, (int) System.currentTimeMillis());
        contrast = (Double) CameraValueConverter.dispatch(new Object[] {exif.getAttribute(ExifInterface.TAG_CONTRAST)}, 942189378, -942189378, (int) System.currentTimeMillis());
        gainControl = (Double) CameraValueConverter.dispatch(new Object[] {exif.getAttribute(ExifInterface.TAG_GAIN_CONTROL)}, 942189378, -942189378, (int) System.currentTimeMillis());
        whiteBalance = (Double) CameraValueConverter.dispatch(new Object[] {exif.getAttribute(ExifInterface.TAG_WHITE_BALANCE)}, 942189378, -942189378, (int) System.currentTimeMillis());
        subjectDistanceRange = (Double) CameraValueConverter.dispatch(new Object[] {exif.getAttribute(ExifInterface.TAG_SUBJECT_DISTANCE_RANGE)}, 942189378, -942189378, (int) System.currentTimeMillis());
        maxApertureValue = (Double) CameraValueConverter.dispatch(new Object[] {exif.getAttribute(ExifInterface.TAG_MAX_APERTURE_VALUE)}, 942189378, -942189378, (int) System.currentTimeMillis());
        spatialFrequencyResponse = (Double) CameraValueConverter.dispatch(new Object[] {exif.getAttribute(ExifInterface.TAG_SPATIAL_FREQUENCY_RESPONSE)}, 942189378, -942189378, (int) System.currentTimeMillis());
    }

    /**
     * Keys sum to 7. That inline case reads aperture, sets primaryCounter to secondaryCounter + 41
     * modulo 128, and has no parity test, so it always returns.
     */
    public final Double getAperture() {
        // The identity hash fills the fourth parameter, which the switch selector does not
        // include.
        return (Double) dispatch(new Object[] {this}, 1301026747, -1301026740, System.identityHashCode(this));
    }

    /**
     * Keys sum to 11. primaryCounter becomes secondaryCounter + 11 and secondaryCounter becomes
     * that + 85, both modulo 128, and exposureTime is always returned; from the initial pair (1,
     * 0) this leaves primary 11 and secondary 96.
     */
    public final Double getExposureTime() {
        return (Double) dispatch(new Object[] {this}, -853132374, 853132385, System.identityHashCode(this));
    }

    /**
     * Keys sum to 18, so readIso runs; it returns only when primaryCounter is odd, e.g. the
     * initial 1 gives 1 + 31 = 32, which is even, so the value is returned.
     */
    public final Double getIso() {
        return (Double) dispatch(new Object[] {this}, 365771437, -365771419, System.identityHashCode(this));
    }

    /**
     * Keys sum to 13, reaching readFNumber, which needs an even secondaryCounter.
     */
    public final Double getFNumber() {
        return (Double) dispatch(new Object[] {this}, -1272340382, 1272340395, System.identityHashCode(this));
    }

    /**
     * Keys sum to 17. Focal length is read with no parity test, and primaryCounter ends as
     * secondaryCounter + 21 modulo 128.
     */
    public final Double getFocalLength() {
        return (Double) dispatch(new Object[] {this}, -504422521, 504422538, System.identityHashCode(this));
    }

    /**
     * Keys sum to 6. Brightness is returned whatever the identity-hash arithmetic in that case
     * computes, and primaryCounter becomes secondaryCounter + 89 modulo 128.
     */
    public final Double getBrightness() {
        return (Double) dispatch(new Object[] {this}, 373153102, -373153096, System.identityHashCode(this));
    }

    /**
     * Keys sum to 19, so readSubjectDistance decides the outcome from the parity of
     * secondaryCounter.
     */
    public final Double getSubjectDistance() {
        return (Double) dispatch(new Object[] {this}, -1084940214, 1084940233, System.identityHashCode(this));
    }

    /**
     * Keys sum to 14. exposureBias is always returned after primaryCounter = secondaryCounter + 37
     * and secondaryCounter = that + 37, each modulo 128; from (1, 0) this gives (37, 74).
     */
    public final Double getExposureBias() {
        return (Double) dispatch(new Object[] {this}, 1267790164, -1267790150, System.identityHashCode(this));
    }

    /**
     * Keys sum to 15, routing to readSubjectArea, which needs an odd primaryCounter.
     */
    public final Double getSubjectArea() {
        return (Double) dispatch(new Object[] {this}, 829333149, -829333134, System.identityHashCode(this));
    }

    /**
     * Keys sum to 12, routing to readMeteringMode, which needs an odd primaryCounter.
     */
    public final Double getMeteringMode() {
        return (Double) dispatch(new Object[] {this}, -1629760068, 1629760080, System.identityHashCode(this));
    }

    /**
     * Keys sum to 1, routing to readColorSpace, which needs an even secondaryCounter.
     */
    public final Double getColorSpace() {
        return (Double) dispatch(new Object[] {this}, -1415705955, 1415705956, System.identityHashCode(this));
    }

    /**
     * Keys sum to 16, routing to readSensingMethod, which needs an even secondaryCounter.
     */
    public final Double getSensingMethod() {
        return (Double) dispatch(new Object[] {this}, 1369698515, -1369698499, System.identityHashCode(this));
    }

    /**
     * Keys sum to 0, which no explicit case matches, so the default branch reads
     * componentsConfiguration with no parity test; from (1, 0) it sets secondary to 10 and then
     * primary to 17.
     */
    public final Double getComponentsConfiguration() {
        return (Double) dispatch(new Object[] {this}, -572852815, 572852815, System.identityHashCode(this));
    }

    /**
     * Keys sum to 10, routing to readSaturation, which needs an odd primaryCounter.
     */
    public final Double getSaturation() {
        return (Double) dispatch(new Object[] {this}, -1574590440, 1574590450, System.identityHashCode(this));
    }

    /**
     * Keys sum to 2, routing to readContrast, which needs an odd primaryCounter.
     */
    public final Double getContrast() {
        return (Double) dispatch(new Object[] {this}, 1058239119, -1058239117, System.identityHashCode(this));
    }

    /**
     * Keys sum to 4. gainControl is always returned; secondaryCounter becomes primaryCounter + 73
     * and primaryCounter becomes that + 83, modulo 128, so from (1, 0) the pair ends as primary
     * 29, secondary 74.
     */
    public final Double getGainControl() {
        return (Double) dispatch(new Object[] {this}, -1943606505, 1943606509, System.identityHashCode(this));
    }

    /**
     * Keys sum to 20, routing to readWhiteBalance and its hash-based check followed by a parity
     * check.
     */
    public final Double getWhiteBalance() {
        return (Double) dispatch(new Object[] {this}, -622036681, 622036701, System.identityHashCode(this));
    }

    /**
     * Keys sum to 5, routing to readSubjectDistanceRange, which needs an odd primaryCounter.
     */
    public final Double getSubjectDistanceRange() {
        return (Double) dispatch(new Object[] {this}, -714593219, 714593224, System.identityHashCode(this));
    }

    /**
     * Keys sum to 8, routing to readMaxApertureValue, which needs an odd primaryCounter.
     */
    public final Double getMaxApertureValue() {
        return (Double) dispatch(new Object[] {this}, 2068840567, -2068840559, System.identityHashCode(this));
    }

    /**
     * Keys sum to 9, routing to readSpatialFrequencyResponse, which needs an odd primaryCounter.
     */
    public final Double getSpatialFrequencyResponse() {
        return (Double) dispatch(new Object[] {this}, 1133666409, -1133666400, System.identityHashCode(this));
    }

    @Override
    public final String toString() {
        // Keys sum to 3, so describe builds the text, which comes back only when primaryCounter is
        // odd.
        return (String) dispatch(new Object[] {this}, -1098931109, 1098931112, System.identityHashCode(this));
    }

    /**
     * Lists all twenty fields in declaration order on one line; string concatenation prints a null
     * field as the text null.
     */
    private static Object describe(Object[] args) {
        CaptureExifData data = (CaptureExifData) args[0];
        String description = "EXIFData{"
                + "aperture="
                + data.aperture
                + ", exposureTime="
                + data.exposureTime
                + ", iso="
                + data.iso
                + ", fNumber="
                + data.fNumber
                + ", focalLength="
                + data.focalLength
                + ", brightness="
                + data.brightness
                + ", subjectDistance="
                + data.subjectDistance
                + ", exposureBias="
                + data.exposureBias
                + ", subjectArea="
                + data.subjectArea
                + ", meteringMode="
                + data.meteringMode
                + ", colorSpace="
                + data.colorSpace
                + ", sensingMethod="
                + data.sensingMethod
                + ", componentsConfiguration="
                + data.componentsConfiguration
                + ", saturation="
                + data.saturation
                + ", contrast="
                + data.contrast
                + ", gainControl="
                + data.gainControl
                + ", whiteBalance="
                + data.whiteBalance
                + ", subjectDistanceRange="
                + data.subjectDistanceRange
                + ", maxApertureValue="
                + data.maxApertureValue
                + ", spatialFrequencyResponse="
                + data.spatialFrequencyResponse
                + '}';
        // next is primaryCounter + 65, and only its parity decides the exit; secondaryCounter
        // keeps next modulo 128.
        int next = primaryCounter + 65;
        secondaryCounter = next % 128;
        // An even next selects 68 and returns the text, so the description comes back only when
        // primaryCounter is odd; from the initial 1, next is 66 and secondaryCounter becomes 66.
        if ((next % 2 != 0 ? 25 : 68) != 25) {
            return description;
        }
        int trap = 45 / 0;
        return description;
    }

    /**
     * Returns the field only when primaryCounter is odd.
     */
    private static Object readSpatialFrequencyResponse(Object[] args) {
        CaptureExifData data = (CaptureExifData) args[0];
        int state = primaryCounter;
        int mask = state & 0x1b;
        // mask - ~(state | 0x1b) - 1 equals mask + (state | 0x1b), which is state + 27; state 1
        // gives 1 + 27 = 28.
        int next = mask - ~(state ^ 0x1b | mask) - 1;
        secondaryCounter = next % 128;
        int parity = next % 2;
        Double spatialFrequencyResponse = data.spatialFrequencyResponse;
        // This is 2*(state | 0x33) - (state ^ 0x33), i.e. state + 51, and it overwrites the
        // secondaryCounter written above; state 1 gives 52.
        int after = ((state ^ 0x33 | state & 0x33) << 1) - (~state & 0x33 | state & ~0x33);
        secondaryCounter = after % 128;
        // An even sum picks 1, which passes the test and reaches the return.
        if ((after % 2 == 0 ? 1 : 0) == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return spatialFrequencyResponse;
    }

    /**
     * Two checks guard the field: a comparison built only from the instance's identity hash, then
     * a parity test on secondaryCounter.
     */
    private static Object readWhiteBalance(Object[] args) {
        int zero = 0;
        CaptureExifData data = (CaptureExifData) args[0];
        // Both sides of the comparison derive from System.identityHashCode of the instance, so for
        // a given object the first check gives the same outcome on every call, independent of the
        // counters.
        int hash = System.identityHashCode(data);
        int mix1 = hash & ~0;
        int notHash = ~hash;
        int mix2 = (mix1 | notHash) & ~mix1;
        int mix3 = mix2 & 0xe6d99a2a | 0xe6d99a2a ^ mix2;
        int mix4 = ~mix3 & ~0 | mix3 & 0;
        int mix5 = (mix4 & 0x19040005 | (0xe6fbfffa & mix4 | ~mix4 & 0x19040005)) * -245;
        int mix6 = (0x4046c9ee ^ mix5 | 0x4046c9ee & mix5) << 1;
        int mix7 = -(mix5 & 0xbfb93611 | 0x4046c9ee & ~mix5);
        int mix8 = (mix6 ^ mix7) + ((mix7 & mix6) << 1);
        int mix9 = 0xe6d99a2a | hash;
        int mix10 = -(-((~mix9 & ~0 | mix9 & 0) * -245));
        int mix11 = -(~mix10 & ~0 | mix10 & 0);
        int mix12 = 0xe6d99a2a & notHash | 0x192665d5 & hash;
        int mix13 = hash & 0xe6d99a2a;
        int mix14 = mix13 & mix12 | mix12 ^ mix13;
        // int multiplication and addition here wrap on overflow, so left is a fixed 32-bit value
        // for a given hash.
        int left = (mix8 ^ mix11) + ((mix11 & mix8) << 1) - 0 - 1 + ((mix14 | 0xffffffff) & ~(mix14 & ~0) | 0xe6bb67f0) * 245;
        int hash2 = System.identityHashCode(data);
        int mix15 = hash2 & 0;
        int notHash2 = ~hash2;
        int mix16 = (hash2 & 0 | notHash2 & ~0) & ~0;
        int mix17 = mix15 & mix16 | mix15 ^ mix16;
        int mix18 = mix17 ^ 0xfc511c0b;
        int mix19 = mix17 & 0xfc511c0b;
        int mix20 = mix19 & mix18 | mix18 ^ mix19;
        int mix21 = mix20 & ~0;
        int mix22 = -(-(((~mix20 | mix21) & (~(mix21 & ~0) & (mix21 | 0xffffffff))) * -560));
        int mix23 = ((0x204575dc | mix22) << 1) - ~-(mix22 & 0xdfba8a23 | 0x204575dc & ~mix22) - 1;
        int mix24 = 0xfcd77d4f & hash2;
        int mix25 = (0xfcd77d4f | hash2) & ~mix24;
        int mix26 = mix25 & mix24 | mix25 ^ mix24;
        int mix27 = ((mix26 | 0xffffffff) & ~(mix26 & ~0) & ~0 | mix26 & 0) * -560;
        int mix28 = mix23 & mix27;
        int mix29 = mix27 ^ mix23 | mix28;
        int mix30 = ((mix28 | mix29) << 1) - (mix29 ^ mix28);
        int mix31 = hash2 & ~0;
        int mix32 = (mix31 | notHash2) & (~(mix31 & ~0) & (mix31 | 0xffffffff));
        int mix33 = mix32 & 0xfb798eb1 | mix32 ^ 0xfb798eb1;
        int mix34 = ~mix33 & ~0 | mix33 & 0;
        int mix35 = 0x400100a & mix34;
        int mix36 = ((mix34 | 0x400100a) & ~mix35 | mix35) * 560;
        int mix37 = mix30 & mix36;
        int mix38 = -(-(mix36 ^ mix30 | mix37));
        // The right-hand side is mix37 + mix38 in carry form; only when left exceeds it does
        // branch become 31, the value that lets the method continue.
        int branch = left <= (mix37 ^ mix38) + ((mix38 & mix37) << 1) ? 1 : 31;
        Double whiteBalance = data.whiteBalance;
        if (branch != 31) {
            throw null;
        }
        int state = secondaryCounter;
        // ((state | 0x69) << 1) - (state ^ 0x69) is state + 105; secondaryCounter 0 gives 105, and
        // primaryCounter becomes 105.
        int next = ((state | 0x69) << 1) - (state ^ 0x69);
        primaryCounter = next % 128;
        // zero is a local 0, so the test passes only for an odd sum, which means secondaryCounter
        // must be even.
        if ((next % 2 != 0 ? 1 : zero) != 1) {
            throw null;
        }
        return whiteBalance;
    }

    /**
     * Returns only when primaryCounter is odd.
     */
    private static Object readMaxApertureValue(Object[] args) {
        CaptureExifData data = (CaptureExifData) args[0];
        int state = primaryCounter;
        // (state & 0x25) + (state | 0x25) is state + 37.
        int next = (state & 0x25) + (state | 0x25);
        secondaryCounter = next % 128;
        int parity = next % 2;
        Double maxApertureValue = data.maxApertureValue;
        int mask = state & 0x1d;
        int merged = state | 0x1d;
        // mask | merged equals merged, so this is 2*(state | 0x1d) - (state ^ 0x1d), i.e. state +
        // 29, replacing the state + 37 stored above; state 1 gives 30, which is even, so the value
        // is returned.
        int after = ((mask | merged) << 1) - (merged ^ mask);
        secondaryCounter = after % 128;
        if ((after % 2 != 0 ? 1 : 0) != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return maxApertureValue;
    }

    /**
     * Both counter updates derive from primaryCounter, and secondaryCounter ends as primaryCounter
     * + 69 modulo 128.
     */
    private static Object readSubjectDistanceRange(Object[] args) {
        CaptureExifData data = (CaptureExifData) args[0];
        int state = primaryCounter;
        int doubled = (state | 3) << 1;
        int negated = -(state & ~3 | ~state & 3);
        // doubled is 2*(state | 3) and negated is -(state ^ 3), so their sum is state + 3.
        int next = (doubled & negated) + (doubled | negated);
        secondaryCounter = next % 128;
        // An odd state + 3 selects 44, so the field is returned only when primaryCounter is odd;
        // state 1 gives 4.
        int branch = next % 2 != 0 ? 44 : 26;
        Double subjectDistanceRange = data.subjectDistanceRange;
        if (branch == 44) {
            int trap = 16 / 0;
        }
        state += 71;
        int shifted = state - 1;
        // state now holds primaryCounter + 71 and shifted subtracts 1; ~x + 2x is x - 1, so after
        // is primaryCounter + 69, and state 1 leaves secondaryCounter at 70.
        int after = ~shifted + ((shifted & ~0) << 1);
        secondaryCounter = after % 128;
        int afterParity = after % 2;
        return subjectDistanceRange;
    }

    /**
     * Leaves primaryCounter at its previous value, because the two steps add 33 and 95, a total of
     * 128; with primaryCounter 1, next is 34 and after is 129, stored as 1.
     */
    private static Object readContrast(Object[] args) {
        CaptureExifData data = (CaptureExifData) args[0];
        // Adding 35 and subtracting 1 twice adds 33; an odd result takes the throw, so
        // primaryCounter must be odd.
        int next = primaryCounter + 35 - 1 - 1;
        int nextState = next % 128;
        secondaryCounter = nextState;
        int branch = next % 2 != 0 ? 1 : 0;
        Double contrast = data.contrast;
        if (branch != 0) {
            throw null;
        }
        int mask = nextState & 0x5f;
        int doubled = (nextState ^ 0x5f | mask) << 1;
        int negated = -((nextState | 0x5f) & ~mask);
        // The carry-add of doubled and negated is 2*(n | 0x5f) - (n ^ 0x5f), i.e. nextState + 95.
        int after = (doubled ^ negated) + ((doubled & negated) << 1);
        primaryCounter = after % 128;
        // nextState is always even when this line is reached, so after is odd, 52 is selected, and
        // the return follows.
        if ((after % 2 == 0 ? 98 : 52) != 52) {
            int trap = 2 / 0;
        }
        return contrast;
    }

    /**
     * Needs an odd primaryCounter; the second parity test then always passes, because nextState is
     * even and 43 is odd.
     */
    private static Object readSaturation(Object[] args) {
        CaptureExifData data = (CaptureExifData) args[0];
        int state = primaryCounter;
        // Shift form of state + 49.
        int next = ((state | 0x31) << 1) - (state ^ 0x31);
        int nextState = next % 128;
        secondaryCounter = nextState;
        int branch = next % 2 != 0 ? 0 : 1;
        Double saturation = data.saturation;
        if (branch == 0) {
            int trap = 30 / 0;
        }
        int mask = nextState & 0x2b;
        int doubled = (nextState ^ 0x2b | mask) << 1;
        int negated = -((nextState | 0x2b) & ~mask);
        // doubled + negated gives nextState + 43; primaryCounter 1 leads to next 50 and then after
        // 93, which becomes primaryCounter.
        int after = (doubled & negated) + (negated | doubled);
        primaryCounter = after % 128;
        // An odd after selects 72, which is not 91, so the method returns here.
        if ((after % 2 == 0 ? 91 : 72) != 91) {
            return saturation;
        }
        int trap = 50 / 0;
        return saturation;
    }

    /**
     * Driven by secondaryCounter, which must be even: next = secondaryCounter + 95 is then odd and
     * selects 83, and the later test passes because nextState + 43 is even.
     */
    private static Object readSensingMethod(Object[] args) {
        CaptureExifData data = (CaptureExifData) args[0];
        int next = secondaryCounter + 95;
        int nextState = next % 128;
        primaryCounter = nextState;
        int branch = next % 2 == 0 ? 48 : 83;
        Double sensingMethod = data.sensingMethod;
        if (branch == 48) {
            ((Object) null).hashCode();
            throw null;
        }
        int mask = nextState & 0x2b;
        // Writes nextState + 43 to secondaryCounter; from secondaryCounter 0, primaryCounter
        // becomes 95 and secondaryCounter becomes 138 % 128 = 10.
        int after = ((nextState ^ 0x2b | mask) << 1) - ((nextState | 0x2b) & ~mask);
        secondaryCounter = after % 128;
        if ((after % 2 != 0 ? 81 : 13) != 13) {
            throw null;
        }
        return sensingMethod;
    }

    /**
     * Has one parity test and returns only when secondaryCounter is even.
     */
    private static Object readColorSpace(Object[] args) {
        CaptureExifData data = (CaptureExifData) args[0];
        int state = secondaryCounter;
        // -(-x) cancels and a - ~x - 1 is a + x, so next = (state ^ 0x35) + 2*(state & 0x35) =
        // state + 53; secondaryCounter 0 gives 53, which is odd, and primaryCounter becomes 53.
        int next = (state & ~0x35 | ~state & 0x35) - ~-(-((state & 0x35) << 1)) - 1;
        primaryCounter = next % 128;
        int branch = next % 2 == 0 ? 69 : 43;
        Double colorSpace = data.colorSpace;
        if (branch == 69) {
            throw null;
        }
        return colorSpace;
    }

    /**
     * Returns only when primaryCounter is odd; both counter writes go to secondaryCounter, and the
     * second replaces the first.
     */
    private static Object readMeteringMode(Object[] args) {
        CaptureExifData data = (CaptureExifData) args[0];
        int state = primaryCounter;
        int xored = state ^ 0x4b;
        int doubled = (state & 0x4b | xored) << 1;
        int negated = -xored;
        // doubled + negated is 2*(state | 0x4b) - (state ^ 0x4b), i.e. state + 75.
        int next = (doubled & negated) + (negated | doubled);
        secondaryCounter = next % 128;
        int parity = next % 2;
        Double meteringMode = data.meteringMode;
        // 2*(state | 0x43) plus -(state ^ 0x43), through a - ~b - 1, gives state + 67; state 1
        // yields 68, which is even, so the value is returned and secondaryCounter becomes 68.
        int after = ((state | 0x43) << 1) - ~-(~state & 0x43 | state & ~0x43) - 1;
        secondaryCounter = after % 128;
        if ((after % 2 == 0 ? 1 : 0) == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return meteringMode;
    }

    /**
     * Returns only when primaryCounter is odd.
     */
    private static Object readSubjectArea(Object[] args) {
        CaptureExifData data = (CaptureExifData) args[0];
        int state = primaryCounter;
        int mask = state & 0x11;
        // Evaluates to mask + (state | 0x11), i.e. state + 17.
        int next = mask - ~-(-(state ^ 0x11 | mask)) - 1;
        secondaryCounter = next % 128;
        int parity = next % 2;
        Double subjectArea = data.subjectArea;
        // state + 103 replaces that value and must be even to select 67; state 1 gives 104, so the
        // value is returned and secondaryCounter is left at 104.
        int after = (state & 0x67) + (state | 0x67);
        secondaryCounter = after % 128;
        if ((after % 2 == 0 ? 67 : 0) != 67) {
            throw null;
        }
        return subjectArea;
    }

    /**
     * Returns only when secondaryCounter is even.
     */
    private static Object readSubjectDistance(Object[] args) {
        CaptureExifData data = (CaptureExifData) args[0];
        int state = secondaryCounter;
        int mask = state & 0x4d;
        int merged = state ^ 0x4d | mask;
        // merged is state | 0x4d, so mask + merged is state + 77; secondaryCounter 0 gives 77,
        // which is odd, and primaryCounter becomes 77.
        int next = (mask & merged) + (merged | mask);
        primaryCounter = next % 128;
        int branch = next % 2 == 0 ? 25 : 89;
        Double subjectDistance = data.subjectDistance;
        if (branch == 25) {
            ((Object) null).hashCode();
            throw null;
        }
        return subjectDistance;
    }

    /**
     * Needs an even secondaryCounter, after which the second test always passes.
     */
    private static Object readFNumber(Object[] args) {
        CaptureExifData data = (CaptureExifData) args[0];
        int state = secondaryCounter;
        int sum = (state & 0x78) + (state | 0x78);
        // ~sum + 2*sum equals sum - 1, so next = state + 119; secondaryCounter 0 gives 119, which
        // is odd, so branch is 1.
        int next = ~sum + ((sum & ~0) << 1);
        primaryCounter = next % 128;
        int branch = next % 2 != 0 ? 1 : 0;
        Double fNumber = data.fNumber;
        if (branch != 1) {
            throw null;
        }
        state += 50;
        // after = state + 50 - 1 = secondaryCounter + 49; an even secondaryCounter makes it odd,
        // which selects 37, and from 0 primaryCounter ends at 49.
        int after = ~state + ((state & ~0) << 1);
        primaryCounter = after % 128;
        if ((after % 2 == 0 ? 95 : 37) != 37) {
            ((Object) null).hashCode();
            throw null;
        }
        return fNumber;
    }

    /**
     * Returns only when primaryCounter is odd.
     */
    private static Object readIso(Object[] args) {
        CaptureExifData data = (CaptureExifData) args[0];
        int state = primaryCounter;
        // (state ^ 0x20) + 2*(state & 0x20) is state + 32, and subtracting 1 gives state + 31.
        int next = (state ^ 0x20) + ((state & 0x20) << 1) - 0 - 1;
        secondaryCounter = next % 128;
        int branch = next % 2 != 0 ? 4 : 74;
        Double iso = data.iso;
        if (branch == 4) {
            ((Object) null).hashCode();
            throw null;
        }
        return iso;
    }

    /**
     * Routes every getter and toString: the key and offset choose which field path runs, args[0]
     * must be a CaptureExifData, and noise does not enter the selector. Every path updates the
     * shared counters before it hands back a field or the description.
     */
    public static Object dispatch(Object[] args, int key, int offset, int noise) {
        int invertedOffset = ~offset;
        Object result;
        // The selector expression evaluates to key + offset.
        switch (key * 1649 + offset * 825 + (key | invertedOffset) * -824 + (offset | key) * -1648 + (~key | invertedOffset) * 824) {
            // Worked example: getAperture passes key 1301026747 and offset -1301026740, which sum
            // to 7; a sum outside 1 to 20, such as 0 from getComponentsConfiguration, falls to the
            // default branch.
            case 1:
                result = readColorSpace(args);
                break;
            case 2:
                result = readContrast(args);
                break;
            case 3:
                result = describe(args);
                break;
            case 4: {
                CaptureExifData data = (CaptureExifData) args[0];
                int state = primaryCounter;
                // The a - ~x - 1 form reduces to state + 73.
                int next = (state & ~0x49 | ~state & 0x49) - ~-(-((state & 0x49) << 1)) - 1;
                int nextState = next % 128;
                secondaryCounter = nextState;
                int parity = next % 2;
                result = data.gainControl;
                int mask = nextState & 0x53;
                int merged = nextState ^ 0x53 | mask;
                // mask | merged is merged, so after is nextState + 83, stored in primaryCounter.
                int after = ((mask | merged) << 1) - (merged ^ mask);
                primaryCounter = after % 128;
                int afterParity = after % 2;
                break;
            }
            case 5:
                result = readSubjectDistanceRange(args);
                break;
            case 6: {
                CaptureExifData data = (CaptureExifData) args[0];
                int state = secondaryCounter;
                // (state ^ 0x59) + 2*(state & 0x59) is state + 89.
                int next = (state ^ 0x59) + ((state & 0x59) << 1);
                primaryCounter = next % 128;
                int parity = next % 2;
                // The field is captured here and returned unchanged after the identity-hash
                // arithmetic below, which assigns only locals.
                Double value = data.brightness;
                int hash = System.identityHashCode(data);
                int notHash = ~hash;
                int mix1 = hash & 0 | notHash & ~0;
                int mix2 = ~(mix1 & 0xbd4fb66c | mix1 ^ 0xbd4fb66c);
                int mix3 = 0xdd3187c2 ^ mix2;
                int mix4 = mix2 & 0xdd3187c2;
                int mix5 = -(-((mix4 & mix3 | mix3 ^ mix4) * -1042));
                int mix6 = (~mix5 & 0x7d144634 | 0x82ebb9cb & mix5) + ((mix5 & 0x7d144634) << 1);
                int mix7 = -(-((0xbd4fb66c ^ hash | 0xbd4fb66c & hash) * 521));
                int mix8 = mix6 & mix7;
                int mix9 = (mix7 | mix6) & ~mix8;
                int mix10 = -(-(mix8 << 1));
                int mix11 = (mix9 ^ mix10) + ((mix9 & mix10) << 1);
                int mix12 = 0x22ce783d | hash;
                int mix13 = mix12 & 0;
                int mix14 = ~mix12 & ~0;
                int mix15 = mix14 & mix13 | mix13 ^ mix14;
                int mix16 = mix15 & 0x9d018640 | (~mix15 & 0x9d018640 | 0x62fe79bf & mix15);
                int mix17 = hash & ~0;
                int mix18 = (mix17 | notHash) & (mix17 & 0 | ~mix17 & ~0);
                int mix19 = mix18 ^ 0xdd3187c2;
                int mix20 = mix18 & 0xdd3187c2;
                int mix21 = mix20 & mix19 | mix19 ^ mix20;
                int mix22 = mix21 & 0xbd4fb66c;
                int mix23 = (mix21 | 0xbd4fb66c) & ~mix22;
                int mix24 = mix23 & mix22 | mix23 ^ mix22;
                int mix25 = mix24 & ~0;
                int mix26 = (~mix24 | mix25) & (mix25 & 0 | ~mix25 & ~0);
                int mix27 = mix16 ^ mix26;
                int mix28 = mix26 & mix16;
                int mix29 = -(-((mix28 & mix27 | mix27 ^ mix28) * 521));
                int mix30 = (mix11 ^ mix29 | mix11 & mix29) << 1;
                int mix31 = -(mix29 & ~mix11 | ~mix29 & mix11);
                int mix32 = (mix30 & mix31) + (mix31 | mix30);
                int hash2 = System.identityHashCode(data);
                int notHash2 = ~hash2;
                int mix33 = 0x5d5b54ce & notHash2 | 0xa2a4ab31 & hash2;
                int mix34 = 0x5d5b54ce & hash2;
                int mix35 = (mix33 & mix34 | mix33 ^ mix34) * -859;
                int mix36 = -1230181066 - (~mix35 & ~0 | mix35 & 0);
                int mix37 = ((mix36 | 0xffffffff) << 1) - ~mix36;
                int mix38 = ~(hash2 & ~0) & (hash2 | 0xffffffff);
                int mix39 = mix38 ^ 0x5d5b54ce;
                int mix40 = 0x5d5b54ce & mix38;
                int mix41 = mix40 & mix39 | mix39 ^ mix40;
                int mix42 = mix41 & 0;
                int mix43 = (mix41 | 0xffffffff) & ~(mix41 & ~0) & ~0;
                int mix44 = mix43 & mix42 | mix42 ^ mix43;
                int mix45 = 0xfab5aff3 & notHash2 | 0x54a500c & hash2;
                int mix46 = 0xfab5aff3 & hash2;
                int mix47 = mix46 & mix45 | mix45 ^ mix46;
                int mix48 = mix47 & 0;
                int mix49 = (mix47 | 0xffffffff) & ~(mix47 & ~0) & ~0;
                int mix50 = mix49 & mix48 | mix48 ^ mix49;
                int mix51 = (mix44 & mix50 | mix44 ^ mix50) * 859;
                int mix52 = mix37 & mix51;
                int mix53 = (mix51 | mix37) & ~mix52;
                int mix54 = -(-(mix52 << 1));
                int mix55 = hash2 & 0 | notHash2 & ~0;
                int mix56 = 0xf8918fd2 & mix55;
                int mix57 = (mix55 | 0xf8918fd2) & ~mix56;
                int mix58 = mix57 & mix56 | mix57 ^ mix56;
                int mix59 = mix58 & ~0;
                int mix60 = (~mix58 | mix59) & ~mix59;
                int mix61 = mix60 ^ 0x2242021;
                int mix62 = mix60 & 0x2242021;
                int mix63 = (mix53 ^ mix54) + ((mix53 & mix54) << 1) + (mix62 & mix61 | mix61 ^ mix62) * 859;
                result = value;
                break;
            }
            case 7: {
                CaptureExifData data = (CaptureExifData) args[0];
                int state = secondaryCounter;
                // Writes state + 11 to primaryCounter, which after then replaces with state + 41
                // computed from the same secondaryCounter snapshot.
                int next = ((state | 0xb) << 1) - (state ^ 0xb);
                primaryCounter = next % 128;
                int parity = next % 2;
                result = data.aperture;
                int mask = state & 0x29;
                int after = ((state ^ 0x29 | mask) << 1) - ((state | 0x29) & ~mask);
                primaryCounter = after % 128;
                int afterParity = after % 2;
                break;
            }
            case 8:
                result = readMaxApertureValue(args);
                break;
            case 9:
                result = readSpatialFrequencyResponse(args);
                break;
            case 10:
                result = readSaturation(args);
                break;
            case 11: {
                CaptureExifData data = (CaptureExifData) args[0];
                int state = secondaryCounter;
                int sum = (state ^ 0xc) + ((state & 0xc) << 1);
                // ~sum + 2*sum is sum - 1, so next = state + 11.
                int next = ~sum + ((sum & ~0) << 1);
                int nextState = next % 128;
                primaryCounter = nextState;
                int parity = next % 2;
                result = data.exposureTime;
                // nextState + 86 - 1 = nextState + 85 goes to secondaryCounter.
                int after = ((nextState | 0x56) << 1) - (nextState ^ 0x56) - 1;
                secondaryCounter = after % 128;
                int afterParity = after % 2;
                break;
            }
            case 12:
                result = readMeteringMode(args);
                break;
            case 13:
                result = readFNumber(args);
                break;
            case 14: {
                CaptureExifData data = (CaptureExifData) args[0];
                int state = secondaryCounter;
                // state + 38 - 1 gives state + 37.
                int next = (state & 0x26) + (state | 0x26) - 1;
                int nextState = next % 128;
                primaryCounter = nextState;
                int parity = next % 2;
                result = data.exposureBias;
                int mask = nextState & 0x25;
                int doubled = (nextState ^ 0x25 | mask) << 1;
                int negated = -((nextState | 0x25) & ~mask);
                // The carry-add gives nextState + 37, stored in secondaryCounter.
                int after = (doubled ^ negated) + ((negated & doubled) << 1);
                secondaryCounter = after % 128;
                int afterParity = after % 2;
                break;
            }
            case 15:
                result = readSubjectArea(args);
                break;
            case 16:
                result = readSensingMethod(args);
                break;
            case 17: {
                CaptureExifData data = (CaptureExifData) args[0];
                int state = secondaryCounter;
                int xored = state ^ 0x67;
                int carry = -(-((state & 0x67) << 1));
                // xored plus carry is state + 103; primaryCounter is then replaced by state + 21
                // from the same snapshot.
                int next = (xored ^ carry) + ((xored & carry) << 1);
                primaryCounter = next % 128;
                int parity = next % 2;
                result = data.focalLength;
                int after = (state & 0x15) + (state | 0x15);
                primaryCounter = after % 128;
                int afterParity = after % 2;
                break;
            }
            case 18:
                result = readIso(args);
                break;
            case 19:
                result = readSubjectDistance(args);
                break;
            case 20:
                result = readWhiteBalance(args);
                break;
            default: {
                CaptureExifData data = (CaptureExifData) args[0];
                int state = primaryCounter;
                // (state & 9) + (state | 9) is state + 9.
                int next = (state & 9) + (state | 9);
                int nextState = next % 128;
                secondaryCounter = nextState;
                int parity = next % 2;
                result = data.componentsConfiguration;
                int sum = (nextState & 8) + (nextState | 8);
                // ~sum + 2*sum is sum - 1, so after = nextState + 7, stored in primaryCounter.
                int after = ~sum + ((sum & ~0) << 1);
                primaryCounter = after % 128;
                int afterParity = after % 2;
                break;
            }
        }
        // Callers cast this Object back: a field path yields a Double or null, and case 3 yields
        // the String from describe.
        return result;
    }

}
