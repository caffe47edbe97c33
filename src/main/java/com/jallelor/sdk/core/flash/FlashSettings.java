/*
 * Holds the timing and count values for a flash run, read from a JSON object by short keys with
 * fallback defaults. applyDelays packs a settings object and a Session into an array and goes
 * through dispatch to copyWithDelays. That builds a new instance with every field copied except
 * minDelay and maxDelay, each of which is passed through Session.dispatch. The fields are final,
 * so the original object stays unchanged.
 */
package com.jallelor.sdk.core.flash;

import com.jallelor.sdk.core.identity.Session;
import org.json.JSONObject;

public final class FlashSettings {
    public final float frameSpan;
    public final int framesPerFlash;
    public final int colourFlashCount;
    public final int pairFlashCount;
    public final int alternateFlashCount;
    public final int lowFlashDelay;
    public final int upperFlashDelay;
    public final int minDelay;
    public final int maxDelay;

    /**
     * The keys and seed are ignored; every call goes to copyWithDelays, so objArr must hold a
     * FlashSettings at index 0 and a Session at index 1.
     */
    public static Object dispatch(Object[] objArr, int keyA, int keyB, int seed) {
        return copyWithDelays(objArr);
    }

    private FlashSettings(int frameSpan, int framesPerFlash, int colourFlashCount, int pairFlashCount, int alternateFlashCount, int lowFlashDelay, int upperFlashDelay, int minDelay, int maxDelay) {
        this.frameSpan = frameSpan;
        this.framesPerFlash = framesPerFlash;
        this.colourFlashCount = colourFlashCount;
        this.pairFlashCount = pairFlashCount;
        this.alternateFlashCount = alternateFlashCount;
        this.lowFlashDelay = lowFlashDelay;
        this.upperFlashDelay = upperFlashDelay;
        this.minDelay = minDelay;
        this.maxDelay = maxDelay;
    }

    public FlashSettings(JSONObject jSONObject) {
        // A null object yields the same values as an object with none of the keys present.
        if (jSONObject == null) {
            this.frameSpan = 3500.0f;
            this.framesPerFlash = 2;
            this.colourFlashCount = 1;
            this.pairFlashCount = 2;
            this.alternateFlashCount = 2;
            this.lowFlashDelay = 250;
            this.upperFlashDelay = 800;
            this.minDelay = 200;
            this.maxDelay = 350;
        } else {
            // frameSpan is read with optInt, so it holds a whole number stored as a float.
            this.frameSpan = jSONObject.optInt("frs", 3500);
            this.framesPerFlash = jSONObject.optInt("fpf", 2);
            this.colourFlashCount = jSONObject.optInt("cfc", 1);
            this.pairFlashCount = jSONObject.optInt("pfc", 2);
            this.alternateFlashCount = jSONObject.optInt("afc", 2);
            this.lowFlashDelay = jSONObject.optInt("lfd", 250);
            this.upperFlashDelay = jSONObject.optInt("ufd", 800);
            this.minDelay = jSONObject.optInt("mid", 200);
            this.maxDelay = jSONObject.optInt("mxd", 350);
        }
    }

    // Copies the settings with the min and max delays adjusted by the session
    private static Object copyWithDelays(Object[] objArr) {
        FlashSettings flashSettings = (FlashSettings) objArr[0];
        // frameSpan is cast back to int because the private constructor takes only ints; the next
        // six values are copied as they are.
        return new FlashSettings((int) flashSettings.frameSpan, flashSettings.framesPerFlash, flashSettings.colourFlashCount, flashSettings.pairFlashCount, flashSettings.alternateFlashCount, flashSettings.lowFlashDelay, flashSettings.upperFlashDelay, ((Integer) Session.dispatch(new Object[]{(Session) objArr[1], Integer.valueOf(flashSettings.minDelay)}, -2024016707, 2024016739, flashSettings.minDelay)).intValue(), ((Integer) Session.dispatch(new Object[]{(Session) objArr[1], Integer.valueOf(flashSettings.maxDelay)}, 78878295, -78878262, flashSettings.maxDelay)).intValue());
    }

    public static FlashSettings applyDelays(FlashSettings flashSettings, Session session) {
        return (FlashSettings) dispatch(new Object[]{flashSettings, session}, 735630848, -735630848, (int) System.currentTimeMillis());
    }
}
