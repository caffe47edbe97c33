/*
 * Routes a fixed set of instance operations through one static dispatcher that forwards the int
 * field value to one method on the held FrameListener. Each public final method wraps this in a
 * one-element array and calls dispatch with its own identity hash and a tag/salt pair. That pair
 * picks the switch branch. The two static counters are shared by all instances and are rewritten
 * inside most branches around the handler call. The handler is set only in the constructor and
 * must be non-null before any operation except getValue runs.
 */
package com.jallelor.sdk.core.listeners;

import com.jallelor.sdk.core.callback.FrameListener;

public abstract class DispatchBase {
    // counters stepped on every call; their parity guards the trap branches below
    private static int phase = 1;
    private static int phaseNext;
    /**
     * Only read in this class; it is the argument every handler call receives and the result of
     * getValue, and it stays 0 unless something outside this class assigns it.
     */
    protected int value;
    /**
     * Dereferenced in every branch except the one that returns value, so a null here fails those
     * operations.
     */
    private FrameListener handler;

    /**
     * Expects args[0] to be a DispatchBase. It returns a boxed Integer from branch 5 and null from
     * all the others.
     */
    public static Object dispatch(Object[] args, int tag, int salt, int opcode) {
        int notTag = ~tag;
        int notSalt = ~salt;
        // the selector always evaluates to tag + salt
        switch (tag * -947 + salt * 949 + (~(notSalt | opcode) | notTag) * -948 + ~(~opcode | (notTag | notSalt)) * -948 + (tag | notSalt) * 948) {
            // syncState passes 1736998727 and -1736998726, which sum to 1, so it lands here and
            // forwards value to setLevel; break leads to the final null return.
            case 1: { // syncState
                DispatchBase self = (DispatchBase) args[0];
                phaseNext = (phase + 0x69) % 128;
                self.handler.setLevel(self.value);
                phaseNext = (phase + 0x5b) % 128;
                break;
            }
            // Reached by resumeSession, whose tag and salt sum to 2.
            case 2: { // resumeSession
                DispatchBase self = (DispatchBase) args[0];
                // Unlike most branches, phase is rebuilt from phaseNext here. With phaseNext 0,
                // step is 13 and odd, so execution reaches setMode below; then step becomes 13 +
                // 13 = 26, which is even, and null is returned.
                int step = phaseNext + 13;
                phase = step % 128;
                if (step % 2 == 0) {
                    self.handler.setMode(self.value);
                    throw null;
                }
                self.handler.setMode(self.value);
                step = phase + 13;
                phaseNext = step % 128;
                if (step % 2 != 0) {
                    throw null;
                }
                return null;
            }
            // commitChanges sums to 3 and forwards value to setBrightness.
            case 3: { // commitChanges
                DispatchBase self = (DispatchBase) args[0];
                phaseNext = (phase + 0x4b) % 128;
                self.handler.setBrightness(self.value);
                int step = phase + 0x1d;
                phaseNext = step % 128;
                if (step % 2 != 0) {
                    int trap = 61 / 0;
                }
                return null;
            }
            // openChannel sums to 4 and forwards value to setQuality.
            case 4: { // openChannel
                DispatchBase self = (DispatchBase) args[0];
                int step = phase + 0x41;
                phaseNext = step % 128;
                if (step % 2 != 0) {
                    self.handler.setQuality(self.value);
                    throw null;
                }
                self.handler.setQuality(self.value);
                step = phase + 0x71;
                phaseNext = step % 128;
                if (step % 2 != 0) {
                    int trap = 63 / 0;
                }
                return null;
            }
            // getValue sums to 5; the int is boxed here and unboxed by the cast in getValue.
            case 5: { // getValue
                DispatchBase self = (DispatchBase) args[0];
                phaseNext = (phase + 0x05) % 128;
                int result = self.value;
                phaseNext = (phase + 0x0d) % 128;
                return result;
            }
            // stopSession sums to 6; setThreshold is called on both sides of the parity check.
            case 6: { // stopSession
                DispatchBase self = (DispatchBase) args[0];
                int step = phase + 43;
                phaseNext = step % 128;
                if (step % 2 != 0) {
                    self.handler.setThreshold(self.value);
                    int trap = 43 / 0;
                } else {
                    self.handler.setThreshold(self.value);
                }
                step = phase + 33;
                phaseNext = step % 128;
                if (step % 2 != 0) {
                    int trap = 9 / 0;
                }
                return null;
            }
            // notifyListeners sums to 7; this branch writes phase from phaseNext rather than the
            // reverse.
            case 7: { // notifyListeners
                DispatchBase self = (DispatchBase) args[0];
                phase = (phaseNext + 41) % 128;
                self.handler.setFormat(self.value);
                phase = (phaseNext + 61) % 128;
                return null;
            }
            // pauseSession sums to 8 and forwards value to setRotation.
            case 8: { // pauseSession
                DispatchBase self = (DispatchBase) args[0];
                int step = phase + 0x7d;
                phaseNext = step % 128;
                if (step % 2 != 0) {
                    self.handler.setRotation(self.value);
                    throw null;
                }
                self.handler.setRotation(self.value);
                return null;
            }
            // releaseResources sums to 9; break leads to the shared null return.
            case 9: { // releaseResources
                DispatchBase self = (DispatchBase) args[0];
                phaseNext = (phase + 0x1b) % 128;
                self.handler.setCount(self.value);
                phaseNext = (phase + 0x21) % 128;
                break;
            }
            // closeChannel sums to 10. With phase 1, phaseNext becomes 62, and then phase becomes
            // (62 + 37) % 128 = 99.
            case 10: { // closeChannel
                DispatchBase self = (DispatchBase) args[0];
                phaseNext = (phase + 61) % 128;
                self.handler.setContrast(self.value);
                phase = (phaseNext + 0x25) % 128;
                return null;
            }
            // clearListeners sums to 11; both counter updates here write phase.
            case 11: { // clearListeners
                DispatchBase self = (DispatchBase) args[0];
                int step = phaseNext + 0x41;
                phase = step % 128;
                if (step % 2 == 0) {
                    self.handler.setTimeout(self.value);
                    throw null;
                }
                self.handler.setTimeout(self.value);
                step = phaseNext + 87;
                phase = step % 128;
                if (step % 2 == 0) {
                    int trap = 6 / 0;
                }
                return null;
            }
            // startSession sums to 12 and forwards value to setInterval.
            case 12: { // startSession
                DispatchBase self = (DispatchBase) args[0];
                phaseNext = (phase + 93) % 128;
                self.handler.setInterval(self.value);
                phaseNext = (phase + 0x15) % 128;
                break;
            }
            // resetState sums to 13. The handler's resetState is called whichever way the
            // comparison below falls.
            case 13: { // resetState
                DispatchBase self = (DispatchBase) args[0];
                // guard computed from the identity hash
                int hash = System.identityHashCode(self);
                int left = 0xd5a5b2e
                        + (~(0x7402cc14 | hash) | (hash & 0x12c243fc)) * -1808
                        + ((hash & 0x10024014) | ~(hash | 0x76c2cffc)) * 904
                        + ((hash & 0x7402cc14) | ~(0x12c243fc | hash) | 0x2c003e8) * 904;
                int hashAgain = System.identityHashCode(self);
                int right = 0xcff4e450
                        + (~(hashAgain | 0x134de17b) | 0x44321484) * -283
                        + 0x29a73370
                        + ~(hashAgain | 0x577ff5ff) * 283;
                if (left <= right) {
                    self.handler.resetState(self.value);
                    throw null;
                }
                self.handler.resetState(self.value);
                return null;
            }
            // flushBuffer's tag and salt sum to 0, which matches no label. Any other unmatched sum
            // also ends up here and calls flushBuffer on the handler.
            default: { // flushBuffer
                DispatchBase self = (DispatchBase) args[0];
                // guard computed from the identity hash
                int hash = System.identityHashCode(self);
                int masked = (hash & 0x8362d3ad) | 0x8100902d | (hash & 0x89909c7f);
                int left = -757154077
                        + (masked | ~(hash | 0x8bf2dfff)) * 590
                        + masked * -1180
                        + ((hash & 0x766f6380) | (hash & 0x7c9d2c52)) * 590;
                int hashAgain = System.identityHashCode(self);
                int right = 0x834d65a7
                        + (~(hashAgain | 0x3f6febe9) | (hashAgain & 0x05034900)) * -318
                        + (~(hashAgain | 0xfad834ff) | 0x248200) * -318
                        + (~(hashAgain | 0x527cb00) | 0x3f4b69e9) * 318;
                if (left <= right) {
                    self.handler.flushBuffer(self.value);
                    throw null;
                }
                self.handler.flushBuffer(self.value);
                // A further counter step taken only after the handler call, writing phase from
                // phaseNext.
                int step = phaseNext + 77;
                phase = step % 128;
                if (step % 2 == 0) {
                    throw null;
                }
                return null;
            }
        }
        // Only reached by the branches that break instead of returning: 1, 9 and 12.
        return null;
    }

    /**
     * The only place handler is assigned; there is no setter, so it stays fixed for the life of
     * the object.
     */
    public DispatchBase(FrameListener handler) {
        this.handler = handler;
    }

    /**
     * Subclasses must implement this; nothing in this class calls it.
     */
    public abstract void onTick();

    /**
     * Returns false regardless of state, but still advances the shared phase counter from
     * phaseNext.
     */
    public boolean isEnabled() {
        phase = (phaseNext + 9) % 128;
        return false;
    }

    public final int getValue() {
        // The cast unboxes the Integer that branch 5 returns; any other branch would return null
        // here.
        return (int) dispatch(new Object[]{this}, 1269880980, -1269880975, System.identityHashCode(this));
    }

    public final void releaseResources() {
        // The sum is 9, which selects setCount on the handler.
        dispatch(new Object[]{this}, 1433922420, -1433922411, System.identityHashCode(this));
    }

    public final void syncState() {
        dispatch(new Object[]{this}, 1736998727, -1736998726, System.identityHashCode(this));
    }

    public final void flushBuffer() {
        // The pair cancels to 0 so that the default branch handles it.
        dispatch(new Object[]{this}, -2006336949, 2006336949, System.identityHashCode(this));
    }

    public final void resetState() {
        dispatch(new Object[]{this}, 1853515034, -1853515021, System.identityHashCode(this));
    }

    public final void startSession() {
        dispatch(new Object[]{this}, 1830361725, -1830361713, System.identityHashCode(this));
    }

    public final void stopSession() {
        dispatch(new Object[]{this}, -1549729718, 1549729724, System.identityHashCode(this));
    }

    public final void pauseSession() {
        dispatch(new Object[]{this}, 1579689501, -1579689493, System.identityHashCode(this));
    }

    public final void resumeSession() {
        dispatch(new Object[]{this}, 1937829411, -1937829409, System.identityHashCode(this));
    }

    public final void commitChanges() {
        dispatch(new Object[]{this}, -2108354496, 2108354499, System.identityHashCode(this));
    }

    public final void openChannel() {
        dispatch(new Object[]{this}, 638112035, -638112031, System.identityHashCode(this));
    }

    public final void closeChannel() {
        dispatch(new Object[]{this}, -760554012, 760554022, System.identityHashCode(this));
    }

    public final void notifyListeners() {
        dispatch(new Object[]{this}, -1752025281, 1752025288, System.identityHashCode(this));
    }

    /**
     * The sum is 11, which selects setTimeout on the handler.
     */
    public final void clearListeners() {
        dispatch(new Object[]{this}, -251116102, 251116113, System.identityHashCode(this));
    }
}
