/*
 * Formats a Double through dispatch, which picks one of two private routines from the sum of two
 * selector arguments; the seed does not affect the result. formatRounded's selectors sum to 1 and
 * reach formatDouble, formatDecimal's sum to 0 and reach checkNearOne. The static phase and flag
 * counters are rewritten modulo 128 on each call.
 */
package com.jallelor.sdk.core.crypto;

import java.util.Locale;

public final class DoubleFormatter
{
  private static int phase = 1;
  private static int flag;
  
  public static Object dispatch(Object[] args, int selectorA, int selectorB, int seed)
  {
    int notSeed = ~seed;
    int notA = ~selectorA;
    int notB = ~selectorB;
    int notAOrNotB = notA | notB;
    int notSeedOrNotB = notSeed | notB;
    // The mixed expression equals selectorA + selectorB
    return selectorA * 193 + selectorB * 193 + (~(notA | selectorB) | notSeed) * -192 + (~notSeedOrNotB | ~notAOrNotB) * -384
        + (~(selectorA | selectorB | seed) | (~(notSeedOrNotB | selectorA) | ~(notAOrNotB | seed))) * 192 != 1 ? checkNearOne(args) : formatDouble(args);
  }
  
  private static Object formatDouble(Object[] args)
  {
    Double value = (Double)args[0];
    int i = phase;
    int i1 = ((i | 0x52) << 1) - (i ^ 0x52);
    int i2 = ((i1 | 0xffffffff) << 1) - ~i1;
    int i3 = i2 % 128;
    flag = i3;
    if ((i2 % 2 != 0 ? 1 : 0) != 0)
    {
      ((Object)null).hashCode();
      throw null;
    }
    // A null value is formatted as -1.0 instead.
    if ((value == null ? 80 : 42) == 80)
    {
      int i4 = (i3 | 0x17) << 1;
      int i5 = -(i3 & ~0x17 | ~i3 & 0x17);
      int i6 = (i4 ^ i5) + ((i4 & i5) << 1);
      phase = i6 % 128;
      if ((i6 % 2 == 0 ? 0 : 1) == 0)
      {
        Double.valueOf(-1.0D);
        ((Object)null).hashCode();
        throw null;
      }
      value = -1.0D;
    }
    // Uses the device's default locale, so the decimal separator varies by region.
    String formatted = String.format(Locale.getDefault(), "", value);
    int i4 = phase;
    int i5 = i4 & ~0x5d | ~i4 & 0x5d;
    int i6 = (i4 & 0x5d) << 1;
    int i7 = (i5 & i6) + (i6 | i5);
    flag = i7 % 128;
    if ((i7 % 2 != 0 ? 85 : 57) != 85) {
      return formatted;
    }
    int i8 = 43 / 0;
    return formatted;
  }
  
  /**
   * A null input is treated as 0.0; a value within 0.1 of 1.0, such as 1.05, takes the first
   * branch, yet both branches return the same literal.
   */
  private static Object checkNearOne(Object[] args)
  {
    Number number = (Double)args[0];
    int i = flag;
    int i1 = i & 0x37;
    int i2 = i ^ 0x37 | i1;
    int i3 = ((i1 | i2) << 1) - (i1 ^ i2);
    phase = i3 % 128;
    int i4 = i3 % 2;
    if ((number == null ? 81 : 79) != 79)
    {
      i += 3;
      phase = i % 128;
      int i5 = i % 2;
      number = 0.0D;
      int i6 = flag;
      int i7 = ((i6 | 0x69) << 1) - (i6 ^ 0x69);
      phase = i7 % 128;
      int i8 = i7 % 2;
    }
    if ((Math.abs(number.doubleValue() - 1.0D) < 0.1D ? 87 : 82) != 82)
    {
      int i5 = phase;
      int i6 = ((i5 | 0x71) << 1) - (i5 ^ 0x71);
      flag = i6 % 128;
      if ((i6 % 2 != 0 ? 37 : 1) != 1) {
        int i7 = 37 / 0;
      }
      return "";
    }
    int i5 = flag;
    int i6 = i5 & 5;
    int i7 = (i5 ^ 5 | i6) << 1;
    int i8 = -((i5 | 5) & ~i6);
    int i9 = (i7 ^ i8) + ((i8 & i7) << 1);
    phase = i9 % 128;
    int i10 = i9 % 2;
    return "";
  }
  
  public static String formatDecimal(Double value)
  {
    // 1523262608 plus -1523262608 is 0, which is not 1, so this goes to checkNearOne.
    return (String)dispatch(new Object[] { value }, 1523262608, -1523262608, (int)System.currentTimeMillis());
  }
  
  public static String formatRounded(Double value)
  {
    // -996220468 plus 996220469 is 1, so this goes to formatDouble.
    return (String)dispatch(new Object[] { value }, -996220468, 996220469, (int)System.currentTimeMillis());
  }
}
