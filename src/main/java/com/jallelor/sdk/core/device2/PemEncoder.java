/*
 * Exposes a java.security.PublicKey as DER bytes, taken from getEncoded, and as a PEM string built
 * from them. getDer and getPem both go through dispatch, which chooses by first + second with the
 * seed playing no part; the PEM branch calls dispatch again with keys summing to 0 to get the DER
 * bytes and wraps their Base64 text in BEGIN and END PUBLIC KEY lines. Static cursor and stateB
 * counters are advanced on each call.
 */
package com.jallelor.sdk.core.device2;

import com.jallelor.sdk.api.PublicKey;
import com.jallelor.sdk.core.utils.AppUtils;

public final class PemEncoder implements PublicKey {
    private static int cursor = 1;
    private static int stateB = 0;
    private final java.security.PublicKey key;

    // Routes the call to one of the implementations depending on the key arguments.
    public static Object dispatch(Object[] args, int first, int second, int seed) {
        int notSeed = ~seed;
        int notFirst = ~first;
        Object result;
        // getPem's -1796941665 + 1796941666 = 1 takes the else branch; getDer's 1766834221 +
        // -1766834221 = 0 takes encodeKey.
        if (first * 522 + second * -520 + (~(notSeed | second) | first) * -1042 + (second | seed) * 521
                + (~(first | notSeed | second) | (~(seed | notFirst) | ~(~second | notFirst))) * 521 != 1) {
            result = PemEncoder.encodeKey(args);
        } else {
            Object[] encodeArgs = new Object[1];
            Object[] keyArgs = new Object[1];
            PemEncoder encoder = (PemEncoder) (keyArgs[0] = (PemEncoder) args[0]);
            StringBuilder builder = new StringBuilder("-----BEGIN PUBLIC KEY-----\n");
            encodeArgs[0] = (byte[]) PemEncoder.dispatch(keyArgs, 1766834221, -1766834221, System.identityHashCode(encoder));
            // No line wrapping is added here, so the body is exactly what AppUtils.toBase64
            // returns.
            result = builder.append(AppUtils.toBase64((byte[]) encodeArgs[0]))
                    .append("\n-----END PUBLIC KEY-----").toString();
            int counter = stateB;
            int masked = counter & 0x1d;
            int merged = -(-(counter | 0x1d));
            int next = ((masked | merged) << 1) - (merged ^ masked);
            cursor = next % 128;
            int parity = next % 2;
        }
        return result;
    }

    PemEncoder(java.security.PublicKey publicKey) {
        this.key = publicKey;
    }

    private static Object encodeKey(Object[] args) {
        PemEncoder pemEncoder = (PemEncoder) args[0];
        int counter = cursor;
        int next = (counter & 0x3b) + (counter | 0x3b);
        stateB = next % 128;
        int odd = next % 2 != 0 ? 1 : 0;
        java.security.PublicKey publicKey = pemEncoder.key;
        if (odd == 1) {
            publicKey.getEncoded();
            ((Object) null).hashCode();
            throw null;
        }
        // getEncoded may return null for a key with no encoding, and that null would reach
        // toBase64 in the PEM branch.
        byte[] encoded = publicKey.getEncoded();
        counter = stateB;
        next = ((counter | 0x59) << 1) - (counter ^ 0x59);
        cursor = next % 128;
        int parity = next % 2;
        return encoded;
    }

    @Override
    public final String getPem() {
        return (String) PemEncoder.dispatch(new Object[]{this}, -1796941665, 1796941666, System.identityHashCode(this));
    }

    @Override
    public final byte[] getDer() {
        return (byte[]) PemEncoder.dispatch(new Object[]{this}, 1766834221, -1766834221, System.identityHashCode(this));
    }
}
