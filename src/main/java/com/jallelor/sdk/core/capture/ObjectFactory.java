package com.jallelor.sdk.core.capture;

/**
 * Builds the session's ScanRecord; the record it builds overrides nothing.
 */
public final class ObjectFactory {

    // Key sum 1 gives a new factory; any other sum (0 in use) builds a record from args[0].
    public static Object dispatch(Object[] args, int key1, int key2, int salt) {
        if (key1 + key2 == 1) {
            return new ObjectFactory();
        }
        return ((ObjectFactory) args[0]).createRecord();
    }

    private ScanRecord createRecord() {
        return new ScanRecord(null, null, null);
    }
}
