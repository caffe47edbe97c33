/*
 * Holds an ordered list of colour codes built from a plain string or from grouped JSON entries,
 * and hands out padded copies of it. subList packs the sequence and two counts into an array and
 * calls dispatch, whose list branch wraps the colours in filler entries. createColour reaches the
 * other branch of the same dispatch to get each filler, a new FlashColour with code '0'.
 */
package com.jallelor.sdk.core.flash;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FlashSequence {
    private ArrayList<FlashColour> colours = new ArrayList<>();

    // Routes on the key pair: either the padded colour list or a blank colour
    public static Object dispatch(Object[] objArr, int keyA, int keyB, int seed) {
        int notA = ~keyA;
        int notSeed = ~seed;
        int notAOrNotSeed = notA | notSeed;
        int notB = ~keyB;
        int notSeedOrNotB = notSeed | notB;
        Object fill;
        // Exactly 1 builds the padded list from objArr; any other result returns a fresh filler
        // colour and reads nothing from objArr.
        if (keyA * -183 + keyB * -183 + (~(notAOrNotSeed | keyB) | ~(notSeedOrNotB | keyA)) * -184
                + (~notSeedOrNotB | (~(notA | notB) | ~notAOrNotSeed)) * 184 + (keyA | keyB) * 184 != 1) {
            fill = new FlashColour('0');
        } else {
            FlashSequence flashSequence = (FlashSequence) objArr[0];
            int leadingCount = ((Number) objArr[1]).intValue();
            int trailingCount = ((Number) objArr[2]).intValue();
            AbstractCollection arrayList = new ArrayList();
            // A zero or negative count adds no fillers.
            for (int i = 0; i < leadingCount; i++) {
                arrayList.add(createColour());
            }
            // The middle entries are the sequence's own FlashColour objects, not copies; for
            // example 3 colours with counts 2 and 1 give 6 entries, with fillers at indexes 0, 1
            // and 5.
            arrayList.addAll(flashSequence.colours);
            for (int i = 0; i < trailingCount; i++) {
                arrayList.add(createColour());
            }
            fill = arrayList;
        }
        return fill;
    }

    @Deprecated
    public FlashSequence(String str) {
        // Each character becomes one colour, so an empty string gives an empty sequence.
        for (int i = 0; i < str.length(); i++) {
            char charAt = str.charAt(i);
            this.colours.add(new FlashColour(charAt));
        }
    }

    public FlashSequence(JSONArray jSONArray) throws JSONException {
        for (int i = 0; i < jSONArray.length(); i++) {
            JSONArray jSONArray2 = jSONArray.getJSONArray(i);
            // Only the first flash entry of each group is taken
            for (int j = 0; j < jSONArray2.length(); j++) {
                JSONObject optJSONObject = jSONArray2.optJSONObject(j);
                String optString = optJSONObject.optString("type");
                String optString2 = optJSONObject.optString("colour");
                // A group with no matching entry adds nothing, so the sequence can be shorter than
                // the outer array.
                if (optString.equalsIgnoreCase("flash") && optString2.length() > 0) {
                    this.colours.add(new FlashColour(optString2.charAt(0)));
                    break;
                }
            }
        }
    }

    public final List<FlashColour> subList(int leadingCount, int trailingCount) {
        return (List) dispatch(new Object[]{this, Integer.valueOf(leadingCount), Integer.valueOf(trailingCount)}, -604573014, 604573015, leadingCount);
    }

    private static FlashColour createColour() {
        return (FlashColour) dispatch(new Object[0], 1584499283, -1584499283, (int) System.currentTimeMillis());
    }
}
