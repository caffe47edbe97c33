package com.jallelor.sdk.core.textfilter;

import android.content.Context;

import com.jallelor.sdk.core.callback.FrameListener;
import com.jallelor.sdk.core.filter.FilterSettings;
import com.jallelor.sdk.core.flow2.NativeBridge;
import com.jallelor.sdk.core.listeners.BlurShader;
import com.jallelor.sdk.core.listeners.CropProgram;
import com.jallelor.sdk.core.listeners.CropShader;
import com.jallelor.sdk.core.listeners.DefaultShader;
import com.jallelor.sdk.core.listeners.DispatchBase;
import com.jallelor.sdk.core.listeners.ListenerRegistry;
import com.jallelor.sdk.core.listeners.NormalizingProgram;
import com.jallelor.sdk.core.listeners.RoundCornersProgram;
import com.jallelor.sdk.core.listeners.SobelShader;
import com.jallelor.sdk.core.listeners.VignetteProgram;

import java.util.ArrayList;
import java.util.List;

/**
 * The GL passes that draw the camera preview through the screen's filter.
 */
public final class EffectChain {

    public enum Effect {FLASHING_LITE, COMPOSED_LITE, SOBEL_LITE, COLOR_ADJUSTMENT_LITE, CROP, BLUR_WITH_HOVAL, VIGNETTE, ROUND_CORNERS_MASK}

    /**
     * A line drawing (options.theme set) draws the edges over the frame; the natural filter crops
     * and adjusts the frame, then blurs it around the oval (BLUR) or vignettes it (CLEAR, unless
     * exterior effects are disabled). Every chain but BLUR ends in the rounded-corner mask.
     */
    public static List<Effect> effectsFor(NativeBridge.FontFile options) {
        List<Effect> effects = new ArrayList<>();
        if (options.getTheme() != null) {
            effects.add(Effect.SOBEL_LITE);
            effects.add(Effect.COMPOSED_LITE);
            effects.add(Effect.ROUND_CORNERS_MASK);
            return effects;
        }
        effects.add(Effect.CROP);
        effects.add(Effect.COLOR_ADJUSTMENT_LITE);
        if (options.getFilter() == NativeBridge.Filter.BLUR) {
            effects.add(Effect.BLUR_WITH_HOVAL);
            return effects;
        }
        if (!options.getDisableExteriorEffects()) {
            effects.add(Effect.VIGNETTE);
        }
        effects.add(Effect.ROUND_CORNERS_MASK);
        return effects;
    }

    /**
     * Builds each effect's program, in order; needs the GL context current on this thread.
     */
    public static ListenerRegistry build(Context context, FrameListener listener, List<Effect> effects) {
        ListenerRegistry registry = new ListenerRegistry();
        for (Effect effect : effects) {
            DispatchBase program;
            switch (EnumSwitchMap.$SwitchMap$com$jallelor$sdk$core$textfilter$EffectChain$Effect[effect.ordinal()]) {
                case 1:
                    program = new DefaultShader(context, listener);
                    break;
                case 2:
                    program = new CropShader(context, listener);
                    break;
                case 3:
                    program = new SobelShader(context, listener);
                    break;
                case 4:
                    program = new NormalizingProgram(context, listener);
                    break;
                case 5:
                    program = new CropProgram(context, listener);
                    break;
                case 6:
                    program = new BlurShader(context, listener);
                    break;
                case 7:
                    program = new VignetteProgram(context, listener);
                    break;
                default:
                    program = new RoundCornersProgram(context, listener);
                    break;
            }
            registry.addListener(program);
        }
        return registry;
    }

    /**
     * The share of the frame's colour multiplied into the line drawing.
     */
    public static float blendAlpha(FilterSettings.Style style) {
        switch (EnumSwitchMap.$SwitchMap$com$jallelor$sdk$core$filter$FilterSettings$Style[style.ordinal()]) {
            case 1:
                return 0.75f;
            case 2:
                return 1f;
            default:
                return 0f;
        }
    }
}
