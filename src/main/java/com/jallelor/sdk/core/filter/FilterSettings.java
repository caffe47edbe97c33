package com.jallelor.sdk.core.filter;

/**
 * Settings of the line-drawing filter.
 */
public final class FilterSettings {

    /**
     * How much of the camera frame's colour shows through the drawing: none for CLASSIC.
     */
    public enum Style {SHADED, VIBRANT, CLASSIC}
}
