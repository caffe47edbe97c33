/*
 * Smooths successive face features over time. The score goes through scaleFilter and the box
 * through boxFilter, both built with 0.2, and reset clears both so the next feature starts fresh.
 */
package com.jallelor.sdk.core.face;

import com.jallelor.sdk.core.face.model.FaceFeature;
import com.jallelor.sdk.core.utils.AnimatedRectF;
import com.jallelor.sdk.core.utils.ExponentialSmoother;

public class FaceFeatureSmoother {
    private final ExponentialSmoother scaleFilter = new ExponentialSmoother(0.2);
    private final AnimatedRectF boxFilter = new AnimatedRectF(0.2);

    public final FaceFeature smooth(final FaceFeature faceFeature) {
        scaleFilter.smooth(faceFeature.getScore());
        // Without a new box the filter keeps its last value
        if (faceFeature.getBounds() != null) {
            boxFilter.smooth(faceFeature.getBounds());
        }
        // Returns the filters' current values rather than the input feature.
        return new FaceFeature(
                scaleFilter.getValue(),
                boxFilter.getValue()
        );
    }

    public final void reset() {
        scaleFilter.reset();
        boxFilter.reset();
    }
}
