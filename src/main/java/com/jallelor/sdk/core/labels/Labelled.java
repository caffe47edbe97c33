/*
 * Declares one getter that returns a string label supplied by the implementing type.
 */
package com.jallelor.sdk.core.labels;

public interface Labelled {
    String getLabel();
}
