/*
 * Stores a pass flag as the string "Passed" or empty, and a feedback code with its first "ufc_"
 * removed. isPassed and getFeedbackCode each hand the instance to dispatch with a key pair that
 * picks readPassed or readFeedbackCode. Both readers also update two static counters that every
 * instance shares.
 */
package com.jallelor.sdk.core.crypto;

/**
 * Holds whether a capture passed together with its feedback code.
 */
public final class FeedbackResult {

    private String result = "";
    private String feedbackCode;
    private String detail = "";
    // Parity state mixed on every call.
    private static int stateCounter = 1;
    private static int stateIndex = 0;

    /**
     * The condition reduces to key + check, and seed has no effect. A sum other than 1 reads the
     * pass flag, and isPassed's keys sum to 0. A sum of 1 reads the feedback code.
     */
    public static Object dispatch(Object[] args, int key, int check, int seed) {
        int notKey = ~key;
        int mixed = ~(key | ~check);
        return key * -520 + check * 522 + ~(notKey | check | seed) * 521 + mixed * -1042
                + (mixed | ~(check | (~seed | notKey))) * 521 != 1
                ? readPassed(args) : readFeedbackCode(args);
    }

    public FeedbackResult(boolean result, String feedbackCode, String detail) {
        this.result = result ? "Passed" : "";
        // replaceFirst drops the first "ufc_" anywhere in the string, so "ufc_ok" becomes "ok"; a
        // null code throws NullPointerException.
        this.feedbackCode = feedbackCode.replaceFirst("ufc_", "");
        this.detail = detail;
    }

    private static Object readFeedbackCode(Object[] args) {
        FeedbackResult receiver = (FeedbackResult) args[0];
        int next = stateIndex + 107;
        stateCounter = next % 128;
        int trap = next % 2 == 0 ? 1 : 0;
        String feedbackCode = receiver.feedbackCode;
        if (trap != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return feedbackCode;
    }

    private static Object readPassed(Object[] args) {
        FeedbackResult receiver = (FeedbackResult) args[0];
        int next = stateCounter + 70 - 1;
        stateIndex = next % 128;
        int parity = next % 2;
        boolean result = receiver.result.equals("Passed");
        int current = stateIndex;
        // mixed equals stateIndex + 107, because 2·(a|b) − (a^b) is a + b.
        int mixed = ((current ^ 0x6b | current & 0x6b) << 1) - (~current & 0x6b | current & ~0x6b);
        stateCounter = mixed % 128;
        if ((mixed % 2 == 0 ? 0 : 1) != 0) {
            return result;
        }
        int trap = 85 / 0;
        return result;
    }


    /**
     * @return true for the result to be considered a pass, false otherwise.
     */
    public final boolean isPassed() {
        final Object value2 = dispatch(new Object[]{this}, -1845405749, 1845405749, System.identityHashCode(this));
        return (boolean) value2;
    }

    /**
     * @return the feedback code without its "ufc_" prefix.
     */
    public final String getFeedbackCode() {
        final Object value3 = dispatch(new Object[]{this}, -1694658957, 1694658958, System.identityHashCode(this));
        return (String) value3;
    }
}
