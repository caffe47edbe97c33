package com.jallelor.sdk.core.logging;

/**
 * A logger interface that decouples logging from any particular logging implementation.
 */
public interface Logger {

    /**
     * Logs the given {@code text} as an error.
     *
     * @param tag A tag for the message, typically the name of the calling class.
     * @param text The message to log.
     */
    void logError(String tag, String text);

    /**
     * Logs the given {@code text} as a warning.
     *
     * @param tag A tag for the message, typically the name of the calling class.
     * @param text The message to log.
     */
    void logWarning(String tag, String text);
}
