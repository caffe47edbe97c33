package com.jallelor.sdk.core.analysis;

/**
 * An expression that ValueDispatcher cannot evaluate: bad syntax, an unknown name or a missing
 * function argument.
 */
public final class EvaluationException extends RuntimeException {
    public EvaluationException(String message) {
        super(message);
    }
}
