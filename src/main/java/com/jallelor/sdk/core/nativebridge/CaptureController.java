/*
 * Declares what a capture controller offers: sending session data, quality reports, logs, text,
 * JSON and video frames, setting the camera and a limit, the heartbeat, and connect and
 * disconnect, plus a listener for lifecycle callbacks. The nested helper has three static entry
 * points. Each packs the controller, and for configureSession also the session, into an Object
 * array and passes it to dispatch with two integers whose sum picks the branch. configureSession
 * ends in send(session, null), startSession in startHeartbeat() and stopSession in
 * disconnect(null). Every branch also updates two static counters that all calls share.
 */
package com.jallelor.sdk.core.nativebridge;

import android.graphics.RectF;

import com.jallelor.sdk.api.exception.JalleLorException;
import com.jallelor.sdk.core.analysis.QualityReport;
import com.jallelor.sdk.core.cameray.CameraConfig;
import com.jallelor.sdk.core.codec.CaptureInfo;
import com.jallelor.sdk.core.crypto.FeedbackResult;
import com.jallelor.sdk.core.crypto.FrameType;
import com.jallelor.sdk.core.crypto.TokenConfig;
import com.jallelor.sdk.core.flow2.SensorSample2;
import com.jallelor.sdk.core.gate.SessionRequest;
import com.jallelor.sdk.core.logging.LogEntry;
import com.jallelor.sdk.core.returns.EventListener;
import com.jallelor.sdk.core.model.Holder;
import com.jallelor.sdk.core.capture.CaptureSession;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

/**
 * Operations of a capture controller. CaptureControllerHelper reaches send, disconnect and
 * startHeartbeat only through its dispatch method.
 */
public interface CaptureController {

    /**
     * Listener passed to CaptureControllerFactory.createController alongside the ProgressListener.
     * A failure arrives either as a JalleLorException in onError or as the SessionRequest in
     * onFailure, and onQuality carries a numeric score.
     */
    interface ControllerListener {
        void onCompleted();
        void onCancelled();
        void onError(JalleLorException e);
        void onFailure(SessionRequest sessionRequest);
        void onStateChanged(FeedbackResult feedbackResult);
        void onStarted();
        void onQuality(double score);
        void onResumed();
        void onPaused();
    }

    /**
     * The callback receives a Holder.ChildHolder. configureSession passes null for it, so an
     * implementation reached through the helper has to accept a missing callback.
     */
    void send(CaptureSession progressRes, Function1<? super Holder.ChildHolder, Unit> cb);
    void sendQuality(QualityReport reporter);
    void setCamera(CameraConfig cameraConfig, int intervalMs);
    void start(TokenConfig config);
    void disconnect(String message);
    void sendText(String message);
    void setLimit(int percent);
    void sendLog(LogEntry logEntry);
    void sendFeedback(EventListener.Event e);
    void sendJson(JSONObject payload);
    /**
     * The only operation declared to throw a checked exception, JalleLorException.
     */
    void sendVideo(byte[] pixelFormat, Long timestamp, List<SensorSample2> samples, RectF previewBounds, RectF previewContentBounds, String encKey, CaptureInfo captureInfo, FrameType shouldSaveFirstFrame, boolean formatHint) throws JalleLorException;
    void startHeartbeat();
    void connect();

    /**
     * The counters are static, so calls for different controllers and on different threads all
     * read and write the same two fields.
     */
    public final class CaptureControllerHelper {
        /**
         * Starting from 1 and 0, each write sets one counter to the other plus an odd amount,
         * modulo 128. Called in sequence, guardValue therefore stays odd and guardToggle even,
         * both within 0..127.
         */
        private static int guardValue = 1;
        private static int guardToggle = 0;

        /**
         * Selector 315372645 + -315372644 = 1, so dispatch routes to configureCapture and the
         * session is sent with a null callback.
         */
        public static void configureSession(CaptureController captureController, CaptureSession result) {
            // The cast keeps the low 32 bits of the millisecond clock, which only fills the noise
            // argument.
            dispatch(new Object[]{captureController, result}, 315372645, -315372644, (int) System.currentTimeMillis());
        }

        /**
         * Selector 1179125302 + -1179125302 = 0, the default branch, which calls startHeartbeat().
         */
        public static void startSession(CaptureController captureController) {
            dispatch(new Object[]{captureController}, 1179125302, -1179125302, (int) System.currentTimeMillis());
        }

        /**
         * Selector -2115796323 + 2115796325 = 2, so this runs clearMessage, which calls
         * disconnect(null); connect() is not called on this path.
         */
        public static void stopSession(CaptureController captureController) {
            dispatch(new Object[]{captureController}, -2115796323, 2115796325, (int) System.currentTimeMillis());
        }

        /**
         * Expects args[0] to be the controller and args[1] the session. A shorter array or other
         * types fail at these casts before any counter changes.
         */
        private static Object configureCapture(Object[] args) {
            CaptureController captureController = (CaptureController) args[0];
            CaptureSession result = (CaptureSession) args[1];
            int value = guardValue;
            // The OR/XOR pair adds up to value + 0x79. For value 1, shifted is 242 and negated is
            // -120, so next is 122 and guardToggle becomes 122; parity is computed but never read.
            int shifted = (value ^ 0x79 | value & 0x79) << 1;
            int negated = -(~value & 0x79 | value & ~0x79);
            int next = (shifted ^ negated) + ((negated & shifted) << 1);
            guardToggle = next % 128;
            int parity = next % 2;
            captureController.send(result, null);
            int current = guardValue;
            // This expression equals current + 5: with guardValue 1 it is 6, which is stored in
            // guardToggle, and an even step keeps the branch below from running.
            int step = ((current | 5) << 1) - (current ^ 5);
            guardToggle = step % 128;
            if ((step % 2 != 0 ? 0 : 1) != 1) {
                int crash = 5 / 0;
            }
            return null;
        }

        /**
         * Expects args[0] to be the controller. guardValue is rewritten from guardToggle twice,
         * once before and once after the disconnect call.
         */
        private static Object clearMessage(Object[] args) {
            CaptureController captureController = (CaptureController) args[0];
            int toggle = guardToggle;
            // next = toggle + 3. With guardToggle 0 that is 3, so guardValue becomes 3 and even is
            // 0, which keeps the first branch from running.
            int shifted = (toggle ^ 3 | toggle & 3) << 1;
            int negated = -(~toggle & 3 | toggle & ~3);
            int next = (shifted ^ negated) + ((negated & shifted) << 1);
            guardValue = next % 128;
            int even = next % 2 == 0 ? 1 : 0;
            // disconnect must accept null; it runs before either parity check.
            captureController.disconnect(null);
            if (even == 1) {
                int crash = 82 / 0;
            }
            // Reads guardToggle again rather than reusing toggle. From 0 this gives 37, an odd
            // step, which leaves guardValue at 37 and skips the branch.
            int step = guardToggle + 37;
            guardValue = step % 128;
            if ((step % 2 == 0 ? 0 : 1) != 1) {
                int crash = 97 / 0;
            }
            return null;
        }

        // The selector works out to code + offset: 1 configures, 2 clears the message, anything else starts
        public static Object dispatch(Object[] args, int code, int offset, int noise) {
            // Checked for every combination of bits, the noise terms cancel out, so any clock
            // value leaves the branch unchanged, and the sum wraps as ordinary int arithmetic.
            int notOffset = ~offset;
            int notNoise = ~noise;
            int branch = code * 50 + offset * -97 + (~(notOffset | notNoise) | ~(notOffset | code)) * 98
                    + (~(notNoise | ~code) | notOffset | ~(code | noise)) * -49
                    + (~(code | offset) | ~(noise | notOffset)) * 49;
            Object result;
            // Only a sum of exactly 1 or 2 leaves the default path, so 0 and every other value run
            // startHeartbeat.
            if (branch != 1) {
                if (branch != 2) {
                    // Only args[0] is read here; any further elements are ignored.
                    CaptureController captureController = (CaptureController) args[0];
                    // Clock-derived arithmetic whose results are never used
                    int now = (int) System.currentTimeMillis();
                    int nowBits = now & ~0;
                    int notNowBits = ~nowBits;
                    int notNow = ~now;
                    int mix = (nowBits | notNow) & (nowBits & 0 | notNowBits & ~0);
                    int flip = ~mix & 0x1598cf9d | mix & 0xea673062;
                    int carry = mix & 0x1598cf9d;
                    mix = carry & flip | flip ^ carry;
                    flip = mix ^ 0x5d2a549c;
                    carry = mix & 0x5d2a549c;
                    mix = carry & flip | flip ^ carry;
                    int masked = mix & ~0;
                    int firstTerm = (mix | 0xffffffff) & ((masked | 0xffffffff) & ~(masked & ~0));
                    flip = notNow & ~0x908b01 | 0x908b01 & now;
                    carry = ~0x908b01 & now;
                    mix = flip & carry | flip ^ carry;
                    masked = mix & ~0;
                    int secondTerm = (~mix | masked) & (masked & 0 | ~masked & ~0);
                    int product = (firstTerm & secondTerm | firstTerm ^ secondTerm) * 988;
                    int negated = -((product | 0xffffffff) & ~(product & ~0));
                    int sum = (0x30b154d6 & negated) + (negated | 0x30b154d6) - 1;
                    int leftSum = (sum & 0x42c8fe14) + (0x42c8fe14 | sum);
                    flip = 0x1598cf9d ^ now;
                    carry = 0x1598cf9d & now;
                    mix = flip & carry | flip ^ carry;
                    masked = mix & ~0;
                    mix = (~mix | masked) & ~masked;
                    int thirdTerm = mix & 0x48221000 | 0x48221000 ^ mix;
                    carry = now & 0;
                    flip = (now | 0xffffffff) & notNowBits & ~0;
                    mix = flip & carry | carry ^ flip;
                    flip = mix ^ 0x5d2a549c;
                    carry = mix & 0x5d2a549c;
                    mix = carry & flip | flip ^ carry;
                    flip = mix & 0x1598cf9d | ~mix & 0xea673062;
                    carry = mix & 0xea673062;
                    mix = carry & flip | flip ^ carry;
                    carry = mix & 0;
                    flip = (mix | 0xffffffff) & ~(mix & ~0) & ~0;
                    mix = flip & carry | carry ^ flip;
                    flip = ~mix & thirdTerm | ~thirdTerm & mix;
                    carry = mix & thirdTerm;
                    int rightSum = -(-((carry & flip | flip ^ carry) * 988));
                    int common = leftSum & rightSum;
                    int firstMix = common - ~-(-(rightSum ^ leftSum | common)) - 1;
                    int later = (int) System.currentTimeMillis();
                    int laterBits = later & ~0;
                    int notLater = ~later;
                    int laterAny = notLater | laterBits;
                    mix = ~(laterBits & ~0) & (laterBits | 0xffffffff) & laterAny;
                    flip = 0xe76a350e ^ mix;
                    carry = mix & 0xe76a350e;
                    mix = carry & flip | flip ^ carry;
                    masked = mix & ~0;
                    mix = (mix | 0xffffffff) & ((masked | 0xffffffff) & ~(masked & ~0));
                    product = -(-((mix & 0xb571d2d5 | 0xb571d2d5 ^ mix) * -602));
                    carry = 0x63d10405 & product;
                    flip = product | 0x63d10405;
                    sum = ((carry | flip) << 1) - (flip ^ carry);
                    mix = 0xe76a350e & notLater | later & 0x1895caf1 | 0xe76a350e & later;
                    mix = (~mix & ~0 | mix & 0) & ~0 | mix & 0;
                    flip = 0x1011c2d1 ^ mix;
                    carry = mix & 0x1011c2d1;
                    int fourthTerm = carry & flip | flip ^ carry;
                    int notLaterBits = ~laterBits;
                    mix = laterAny & notLaterBits;
                    flip = 0xe76a350e & mix | ~mix & 0x1895caf1;
                    carry = 0x1895caf1 & mix;
                    mix = carry & flip | flip ^ carry;
                    mix = mix & 0xb571d2d5 | mix ^ 0xb571d2d5;
                    masked = mix & ~0;
                    mix = (mix | 0xffffffff) & ((masked | 0xffffffff) & ~(masked & ~0));
                    flip = ~mix & fourthTerm | ~fourthTerm & mix;
                    carry = fourthTerm & mix;
                    product = (carry & flip | flip ^ carry) * -301;
                    sum = (sum ^ product) + ((product & sum) << 1);
                    mix = (later | 0xffffffff) & notLaterBits;
                    flip = 0x4a8e2d2a & mix | ~mix & 0xb571d2d5;
                    carry = mix & 0xb571d2d5;
                    mix = carry & flip | flip ^ carry;
                    carry = mix & 0;
                    flip = (~mix & ~0 | mix & 0) & ~0;
                    product = -(-((flip & carry | carry ^ flip) * 301));
                    common = sum & product;
                    int doubled = (sum ^ product | common) << 1;
                    negated = -((product | sum) & ~common);
                    int secondMix = ((doubled | negated) << 1) - (negated ^ doubled);
                    // If startHeartbeat() throws, the exception propagates and guardValue is left
                    // unchanged.
                    captureController.startHeartbeat();
                    int toggle = guardToggle;
                    // next = toggle + 0x7d. With guardToggle 6 it is 131, so guardValue becomes 3
                    // and stays odd; parity is not read.
                    int next = ((toggle ^ 0x7d | toggle & 0x7d) << 1) - (~toggle & 0x7d | toggle & ~0x7d);
                    guardValue = next % 128;
                    int parity = next % 2;
                    // Like both helper branches, the default returns null, so dispatch yields null
                    // whenever it completes.
                    result = null;
                } else {
                    result = clearMessage(args);
                }
            } else {
                result = configureCapture(args);
            }
            return result;
        }
    }
}
