/*
 * Declares how a launcher makes session hosts and sessions. Dispatcher.startSession packs its
 * inputs into an array and passes it through dispatch to createSessionInternal. That method calls
 * createSession with a new SessionListener and returns the session.
 */
package com.jallelor.sdk.core.session2;

import android.content.Context;

import com.jallelor.sdk.api.JalleLor;
import com.jallelor.sdk.api.exception.UnexpectedErrorException;
import com.jallelor.sdk.core.crypto.SessionListener;
import com.jallelor.sdk.core.events.EventBus;
import com.jallelor.sdk.core.flow2.NativeBridge;

public interface SessionLauncher {

    /**
     * Static helper that routes a session start through one Object[] entry point. The array order
     * is launcher, options, baseUrl and token.
     */
    public static final class Dispatcher {

        private static int opaqueCounter = 0;

        private static int opaqueFlag = 1;

        /**
         * selector, offset and seed are not read, so every call goes on to createSessionInternal.
         */
        public static Object dispatch(Object[] args, int selector, int offset, int seed) {
            return createSessionInternal(args);
        }

        private static Object createSessionInternal(Object[] args) {
            // The casts rely on the array order that startSession builds. Each call creates its
            // own SessionListener.
            JalleLor.Session createSession = ((SessionLauncher) args[0]).createSession((JalleLor.Options) args[1], (String) args[2], (String) args[3], new SessionListener());
            int counter = opaqueCounter;
            // Equivalent to counter + 0x77, written to obscure the control flow
            int next = (counter & ~0x77 | ~counter & 0x77) + ((counter & 0x77) << 1);
            opaqueFlag = next % 128;
            if (next % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return createSession;
        }

        public static JalleLor.Session startSession(SessionLauncher sessionLauncher, JalleLor.Options options, String baseUrl, String token) {
            // The current time, cut to an int, is passed as the seed.
            return (JalleLor.Session) dispatch(new Object[]{sessionLauncher, options, baseUrl, token}, -1924403557, 1924403557, (int) System.currentTimeMillis());
        }
    }

    Context getContext();

    EventBus getDeviceSigner() throws UnexpectedErrorException;

    /**
     * Unlike the Dispatcher path, this takes a SessionListener from the caller.
     */
    SessionHost createSessionHost(String baseUrl, String token, NativeBridge nativeBridge, SessionListener sessionListener);

    JalleLor.Session createSession(JalleLor.Options options, String baseUrl, String token, SessionListener sessionListener);
}
