/*
 * release wraps a SessionRequest and passes it to dispatch, which forwards it to
 * SessionRequest.dispatch with its identity hash as the seed. The AssuranceType returned by that
 * call is discarded and dispatch itself returns null. The static initializer reads
 * GENUINE_PRESENCE_ASSURANCE, so AssuranceType is initialized before this class is used.
 */
package com.jallelor.sdk.core.crypto;

public final class PresenceAssurance
{
  private static int phase = 1;
  private static int flag;
  
  static
  {
    com.jallelor.sdk.core.gate.AssuranceType assuranceType = com.jallelor.sdk.core.gate.AssuranceType.GENUINE_PRESENCE_ASSURANCE;
    int i = phase;
    int i1 = ((i ^ 0x11 | i & 0x11) << 1) - (~i & 0x11 | i & ~0x11);
    flag = i1 % 128;
    if ((i1 % 2 == 0 ? 0 : 1) != 0) {
      throw null;
    }
  }
  
  public static Object dispatch(Object[] args, int selectorA, int selectorB, int seed)
  {
    Object[] forwarded = new Object[1];
    // args[0] must be a SessionRequest or the cast throws ClassCastException; the same one-element
    // array is then forwarded.
    com.jallelor.sdk.core.gate.SessionRequest request = (com.jallelor.sdk.core.gate.SessionRequest)(forwarded[0] = (com.jallelor.sdk.core.gate.SessionRequest)args[0]);
    int i3 = flag;
    int i4 = i3 & 0x1b;
    int i5 = (i3 | 0x1b) & ~i4;
    int i6 = i4 << 1;
    int i7 = (i5 & i6) + (i5 | i6);
    phase = i7 % 128;
    int i8 = i7 % 2;
    com.jallelor.sdk.core.gate.AssuranceType assuranceType = (com.jallelor.sdk.core.gate.AssuranceType)com.jallelor.sdk.core.gate.SessionRequest.dispatch(forwarded,
        296806596, -296806590, System.identityHashCode(request));
    int i9 = flag;
    int i10 = i9 & 0x6f;
    int i11 = i9 ^ 0x6f | i10;
    int i12 = ((i10 | i11) << 1) - (i11 ^ i10);
    phase = i12 % 128;
    int i13 = i12 % 2;
    return null;
  }
  
  public static void release(com.jallelor.sdk.core.gate.SessionRequest request)
  {
    // The selectors cancel to zero; the current time serves only as the seed argument.
    dispatch(new Object[] { request }, -1653257125, 1653257125, (int)System.currentTimeMillis());
  }
}
