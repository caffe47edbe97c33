/*
 * Wraps a single colour code character and turns it into text or a colour value. Each public
 * method packs this instance into an Object array and calls dispatch, which computes a route from
 * two keys and a seed and picks a branch. The branches give the code's emoji followed by the raw
 * character, a value looked up through ColourMapper, or the emoji alone from colourEmoji.
 */
package com.jallelor.sdk.core.flash;

import com.jallelor.sdk.core.gate.ColourMapper;

public final class FlashColour {
    private char colour;

    // Routes on the key pair: emoji with colour code, colour value, or emoji alone
    public static Object dispatch(Object[] objArr, int keyA, int keyB, int seed) {
        int notA = ~keyA;
        int notB = ~keyB;
        // The route mixes the two keys and the seed arithmetically; only the results 1 and 2
        // select named branches, and every other result falls through to the emoji lookup.
        int route = keyA * 592 + keyB * -590 + ~(notA | keyB) * -1182 + (~(keyA | keyB) | ~(notA | notB | ~seed)) * -591
                + (seed | notA | notB) * 591;
        Object obj;
        switch (route) {
            case 1: {
                FlashColour flashColour = (FlashColour) objArr[0];
                StringBuilder sb = new StringBuilder();
                // If the nested call returns null, StringBuilder appends the text "null" before
                // the code character.
                sb.append((String) dispatch(new Object[]{flashColour}, -1432149221, 1432149221, System.identityHashCode(flashColour)));
                sb.append(flashColour.colour);
                obj = sb.toString();
                break;
            }
            case 2: {
                FlashColour flashColour = (FlashColour) objArr[0];
                // The mapped value is unboxed and boxed again, so this branch hands back an
                // Integer for getColourRes to unbox.
                obj = Integer.valueOf(((Integer) ColourMapper.dispatch(new Object[]{flashColour.colour}, 2060761923, -2060761923, (int) System.currentTimeMillis())).intValue());
                break;
            }
            default:
                obj = colourEmoji(objArr);
                break;
        }
        return obj;
    }

    public FlashColour(char c) {
        this.colour = c;
    }

    private static Object colourEmoji(Object[] objArr) {
        FlashColour flashColour = (FlashColour) objArr[0];
        // Codes are case-sensitive, so 'B' falls to the default and yields null.
        switch (flashColour.colour) {
            case '0':
                return "\u2b1b\ufe0f";
            case '1':
                return "\u2b1c\ufe0f";
            case 'b':
                return "\ud83d\udfe6";
            case 'c':
                return "\ud83c\udfbd";
            case 'g':
                return "\ud83d\udfe9";
            case 'm':
                return "\ud83d\udfea";
            case 'r':
                return "\ud83d\udfe5";
            case 'y':
                return "\ud83d\udfe8";
            default:
                return null;
        }
    }

    @Override // java.lang.Object
    public final String toString() {
        return (String) dispatch(new Object[]{this}, -962596833, 962596834, System.identityHashCode(this));
    }

    private String debugString() {
        return (String) dispatch(new Object[]{this}, -1432149221, 1432149221, System.identityHashCode(this));
    }

    /**
     * The colour resource id of this code.
     */
    public final int getColourRes() {
        return ((Integer) dispatch(new Object[]{this}, 40786068, -40786066, System.identityHashCode(this))).intValue();
    }
}
