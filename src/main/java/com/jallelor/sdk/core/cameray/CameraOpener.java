/*
 * Opens a CameraSession by driving a CameraFactory through its steps: read the hardware level,
 * choose CAMERA1 or CAMERA2, build CameraSpecs, settle which CameraConfig lens facings to try, get
 * a Camera2 from the specs and open it with the stored listener, a new PreviewSizeSelector and the
 * capture options. Public calls enter through dispatch, whose int keys select openCamera or
 * selectCameraApi. The static cursor and stateB counters are shared by all instances and are
 * advanced, modulo 128, on each call.
 */
package com.jallelor.sdk.core.cameray;

import android.content.Context;

import com.jallelor.sdk.api.exception.CameraException;
import com.jallelor.sdk.core.capture.ScanRecord;
import com.jallelor.sdk.core.crypto.PreviewSizeSelector;

import java.util.Arrays;

public final class CameraOpener {
    /**
     * Shared across every instance and call; the methods below rewrite it with small arithmetic
     * steps and test its parity.
     */
    private static int cursor = 1;
    private static int stateB = 0;
    /**
     * Fallback lens facings, stored as the caller's varargs array, used when the ScanRecord yields
     * no preferred CameraConfig.
     */
    private final CameraConfig[] lensFacings;
    private final CameraSession.CameraListener callback;
    /**
     * Queried for a preferred CameraConfig and, in selectCameraApi, for whether it supplies the
     * CameraApi itself.
     */
    private final ScanRecord selector;
    private final CameraScoreCalculator captureOptions;

    // Routes the call to one of the implementations depending on the key arguments.
    public static Object dispatch(Object[] args, int first, int second, int seed) {
        // The condition works out to first + second in wrapping int arithmetic, and the seed has
        // no effect: getCameraConfig's 1451619241 + -1451619240 = 1 runs openCamera, while
        // resolveCameraApi's 719665911 + -719665911 = 0 runs selectCameraApi.
        int notSecond = ~second;
        int notSeed = ~seed;
        return first * 934 + second * -932 + (~(~first | notSeed) | notSecond) * -933
                + (~(notSeed | notSecond) | ~(notSecond | first)) * 933 + ~(first | second) * 933 != 1
                ? CameraOpener.selectCameraApi(args) : CameraOpener.openCamera(args);
    }

    public CameraOpener(ScanRecord scanRecord, CameraSession.CameraListener cameraListener, CameraScoreCalculator captureOptions, CameraConfig ... lensFacings) {
        this.selector = scanRecord;
        this.lensFacings = lensFacings;
        this.callback = cameraListener;
        this.captureOptions = captureOptions;
    }

    /**
     * Expects args[0] to be the CameraOpener and args[1] the Context. Counter updates and parity
     * values in this method never feed its result; they only move the shared static state.
     */
    private static Object openCamera(Object[] args) {
        try {
            CameraOpener cameraOpener = (CameraOpener) args[0];
            Context context = (Context) args[1];
            int counter = cursor;
            int next = (counter ^ 0x33) + ((counter & 0x33) << 1);
            stateB = next % 128;
            int parity = next % 2;
            // The factory comes from TryFactory's dispatch and must be a CameraFactory, or the
            // cast fails.
            CameraFactory cameraFactory = (CameraFactory) TryFactory.dispatch(new Object[0], -673911993, 673911993, (int) System.currentTimeMillis());
            CameraSession session;
            try {
                CameraHardwareLevel hardwareLevel = cameraFactory.findCameras(context);
                if (hardwareLevel == null) {
                    throw new CameraException(context, "No cameras available");
                }
                // The API choice re-enters this class's dispatch with keys summing to 0, so
                // selectCameraApi decides it from the ScanRecord and the hardware level.
                CameraSpecs cameraSpecs = cameraFactory.createSession(context,
                        (CameraApi) CameraOpener.dispatch(new Object[]{cameraOpener.selector, hardwareLevel}, 719665911, -719665911, (int) System.currentTimeMillis()));
                CameraConfig[] cameraConfigArray;
                Object[] selectorArgs = new Object[1];
                if (((CameraConfig) ScanRecord.dispatch(selectorArgs, 1465655504, -1465655499,
                        System.identityHashCode(selectorArgs[0] = cameraOpener.selector)) == null ? 1 : 0) == 1) {
                    // No preferred lens facing: fall back to the configured ones
                    counter = cursor;
                    next = (counter ^ 0x35) - ~-(-((counter & 0x35) << 1)) - 1;
                    stateB = next % 128;
                    parity = next % 2;
                    cameraConfigArray = cameraOpener.lensFacings;
                    next = (counter & 0x2b) + (counter | 0x2b);
                    stateB = next % 128;
                } else {
                    // A preferred config narrows the search to a one-element array holding just
                    // it, fetched with the same call as the null check above.
                    cameraConfigArray = new CameraConfig[1];
                    Object[] lensArgs = new Object[1];
                    cameraConfigArray[0] = (CameraConfig) ScanRecord.dispatch(lensArgs, 1465655504, -1465655499,
                            System.identityHashCode(lensArgs[0] = cameraOpener.selector));
                    counter = stateB;
                    next = ((counter | 0x1b) << 1) - (counter ^ 0x1b);
                    cursor = next % 128;
                }
                parity = next % 2;
                if (cameraSpecs == null) {
                    throw new CameraException(context, "No cameras available");
                }
                // Passes the specs and the lens-facing array to CameraSpecs.dispatch for a
                // Camera2; a null answer becomes a CameraException naming the facings tried and
                // the specs.
                Camera2 camera2 = (Camera2) CameraSpecs.dispatch(new Object[]{cameraSpecs, cameraConfigArray}, 167456102, -167456101, System.identityHashCode(cameraSpecs));
                if (camera2 == null) {
                    throw new CameraException(context,
                            new StringBuilder("No cameras available for lensFacing: ")
                            .append(Arrays.toString(cameraConfigArray)).append(" from: ").append(cameraSpecs.toString()).toString());
                }
                session = cameraFactory.openCamera(context, camera2, cameraOpener.callback, new PreviewSizeSelector(), cameraOpener.captureOptions);
            } catch (CameraException2 cameraException2) {
                cameraException2.printStackTrace();
                throw new CameraException(context, cameraException2.getLocalizedMessage());
            }
            counter = cursor;
            int masked = counter & 0x15;
            next = masked - ~(counter ^ 0x15 | masked) - 1;
            stateB = next % 128;
            parity = next % 2;
            return session;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Picks the CameraApi: the ScanRecord's own when its Boolean query returns true, else CAMERA2
     * if the hardware level supports CAMERA2_LIMITED, else CAMERA1.
     */
    private static Object selectCameraApi(Object[] args) {
        Object[] selectorArgs = new Object[1];
        ScanRecord scanRecord = (ScanRecord) args[0];
        selectorArgs[0] = scanRecord;
        CameraHardwareLevel cameraHardwareLevel = (CameraHardwareLevel) args[1];
        int counter = stateB;
        int masked = counter & 0x4d;
        int next = masked - ~(counter ^ 0x4d | masked) - 1;
        cursor = next % 128;
        int parity = next % 2;
        if ((((Boolean) ScanRecord.dispatch(selectorArgs, -1392309660, 1392309663,
                System.identityHashCode(scanRecord))).booleanValue() ? 1 : 0) != 0) {
            next = stateB + 53;
            cursor = next % 128;
            parity = next % 2;
            CameraApi cameraApi = (CameraApi) ScanRecord.dispatch(new Object[]{scanRecord}, 870543729, -870543722,
                    System.identityHashCode(scanRecord));
            counter = cursor;
            next = (counter ^ 0x33) + ((counter & 0x33) << 1);
            stateB = next % 128;
            if ((next % 2 != 0 ? 60 : 75) == 60) {
                throw null;
            }
            return cameraApi;
        }
        if ((cameraHardwareLevel.isSupported(CameraHardwareLevel.CAMERA2_LIMITED) ? 0 : 1) != 1) {
            counter = stateB;
            int flipped = counter ^ 0x1d;
            next = ((counter & 0x1d | flipped) << 1) - ~-flipped - 1;
            cursor = next % 128;
            CameraApi cameraApi;
            if ((next % 2 == 0 ? 0 : 59) != 59) {
                cameraApi = CameraApi.CAMERA2;
                int trap = 64 / 0;
            } else {
                cameraApi = CameraApi.CAMERA2;
            }
            return cameraApi;
        }
        CameraApi cameraApi = CameraApi.CAMERA1;
        counter = cursor;
        int flipped = counter ^ 0x2b;
        next = ((counter & 0x2b | flipped) << 1) - flipped;
        stateB = next % 128;
        parity = next % 2;
        return cameraApi;
    }

    private static CameraApi resolveCameraApi(ScanRecord scanRecord, CameraHardwareLevel cameraHardwareLevel) {
        return (CameraApi)CameraOpener.dispatch(new Object[]{scanRecord, cameraHardwareLevel}, 719665911, -719665911, (int)System.currentTimeMillis());
    }

    /**
     * Opens the camera despite its name: the keys sum to 1, so dispatch runs openCamera with this
     * opener and the context.
     */
    public final CameraSession getCameraConfig(Context context) throws CameraException {
        return (CameraSession)CameraOpener.dispatch(new Object[]{this, context}, 1451619241, -1451619240, System.identityHashCode(this));
    }

    // Rethrows any throwable without having to declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable leaves as it is; the
        // RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
