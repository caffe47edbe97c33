/*
 * Immutable result that pairs a QualityParams pass with a millisecond timestamp, a label and a
 * confidence. The float argument is boxed, so this constructor never leaves confidence null.
 */
package com.jallelor.sdk.core.analysis;

public final class QualityReport {
    public final Float confidence;
    public final QualityParams params;
    public final String label;
    public final long timestampMs;

    public QualityReport(QualityParams params, long timestampMs, String label, float confidence) {
        this.params = params;
        this.timestampMs = timestampMs;
        this.label = label;
        this.confidence = confidence;
    }
}
