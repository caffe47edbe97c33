/*
 * Builds four int tables (camera source, orientation, filter and theme) that map each enum
 * constant's ordinal to a small 1-based case number, so a switch over one of these enums can look
 * up the table and branch on that number. A slot stays 0 when its constant cannot be resolved at
 * runtime. Between entries, two static counters are advanced by additive bit arithmetic, each step
 * reading the value the previous step stored. The last theme entry then tests the parity of the
 * final sum.
 */
package com.jallelor.sdk.core.utils;

import com.jallelor.sdk.core.cameray.Orientation;
import com.jallelor.sdk.core.flow2.NativeBridge;

// Lookup tables mapping enum ordinals to switch case indices.
final class NativeEnumSwitchMap {
    // Running counters updated after each table entry; they only feed the check at the end of the static block.
    private static int primaryCounter = 0;
    /**
     * Field initializers run before the static block, so the counter chain always starts from 0
     * and 1; traced with every constant present, it ends at 47.
     */
    private static int secondaryCounter = 1;
   /**
    * Each table is sized by values().length and indexed by ordinal(), so every constant has a
    * slot, and 0 marks a slot with no case.
    */
   static final int[] $SwitchMap$com$jallelor$sdk$core$cameray$Orientation;
   static final int[] $SwitchMap$com$jallelor$sdk$core$flow2$NativeBridge$Theme;
   static final int[] $SwitchMap$com$jallelor$sdk$core$flow2$NativeBridge$CameraSource;
   static final int[] $SwitchMap$com$jallelor$sdk$core$flow2$NativeBridge$Filter;

   static {
      // This is never changed, so the final check depends only on the parity of the last sum.
      boolean trapEnabled = true;
      int[] cameraSourceMap = new int[NativeBridge.CameraSource.values().length];
      $SwitchMap$com$jallelor$sdk$core$flow2$NativeBridge$CameraSource = cameraSourceMap;

      externalCase: {
         try {
            cameraSourceMap[NativeBridge.CameraSource.EXTERNAL.ordinal()] = 1;
         } catch (NoSuchFieldError ignored) {
            // A constant missing at runtime leaves its slot 0, and the break also skips the
            // counter update, which shifts every later counter value.
            break externalCase;
         }

         // (a & b) + (a | b) equals a + b, so 1 + 95 = 96, and primaryCounter becomes 96.
         int sum = (secondaryCounter & 95) + (secondaryCounter | 95);
         primaryCounter = sum % 128;
         sum %= 2;
      }

      frontCase: {
         try {
            $SwitchMap$com$jallelor$sdk$core$flow2$NativeBridge$CameraSource[NativeBridge.CameraSource.FRONT.ordinal()] = 2;
         } catch (NoSuchFieldError ignored) {
            break frontCase;
         }

         // 96 + 41 = 137, and 137 % 128 gives secondaryCounter 9.
         int sum = primaryCounter + 42 - 1;
         secondaryCounter = sum % 128;
         sum %= 2;
      }

      // Orientation case numbers follow fill order (LANDSCAPE 1 through PORTRAIT 4), not ordinal
      // order.
      $SwitchMap$com$jallelor$sdk$core$cameray$Orientation = new int[Orientation.values().length];

      landscapeCase: {
         try {
            $SwitchMap$com$jallelor$sdk$core$cameray$Orientation[Orientation.LANDSCAPE.ordinal()] = 1;
         } catch (NoSuchFieldError ignored) {
            break landscapeCase;
         }

         int sum = secondaryCounter + 80 - 1;
         primaryCounter = sum % 128;
         sum %= 2;
      }

      reversePortraitCase: {
         try {
            $SwitchMap$com$jallelor$sdk$core$cameray$Orientation[Orientation.REVERSE_PORTRAIT.ordinal()] = 2;
         } catch (NoSuchFieldError ignored) {
            break reversePortraitCase;
         }

         int sum = secondaryCounter + 81;
         primaryCounter = sum % 128;
         sum %= 2;
      }

      reverseLandscapeCase: {
         try {
            $SwitchMap$com$jallelor$sdk$core$cameray$Orientation[Orientation.REVERSE_LANDSCAPE.ordinal()] = 3;
         } catch (NoSuchFieldError ignored) {
            break reverseLandscapeCase;
         }

         int current = primaryCounter;
         // XOR plus the shifted AND is the full sum: 90 + 79 = 169, which wraps to 41.
         int sum = (current ^ 79) + ((current & 79) << 1);
         secondaryCounter = sum % 128;
         sum %= 2;
      }

      portraitCase: {
         try {
            $SwitchMap$com$jallelor$sdk$core$cameray$Orientation[Orientation.PORTRAIT.ordinal()] = 4;
         } catch (NoSuchFieldError ignored) {
            break portraitCase;
         }

         int sum = primaryCounter + 117 - 1;
         // & ~0 keeps sum, and | 0xffffffff yields -1, so this subtracts one: 206 becomes 205,
         // then 77 after % 128.
         sum = (sum & ~0) + (sum | 0xffffffff);
         secondaryCounter = sum % 128;
         sum %= 2;
      }

      $SwitchMap$com$jallelor$sdk$core$flow2$NativeBridge$Filter = new int[NativeBridge.Filter.values().length];

      blurCase: {
         try {
            $SwitchMap$com$jallelor$sdk$core$flow2$NativeBridge$Filter[NativeBridge.Filter.BLUR.ordinal()] = 1;
         } catch (NoSuchFieldError ignored) {
            break blurCase;
         }

         int current = secondaryCounter;
         // Doubling the OR and subtracting the XOR again gives a + b: 77 + 125 = 202, which wraps
         // to 74.
         int sum = ((current | 125) << 1) - (current ^ 125);
         primaryCounter = sum % 128;
         sum %= 2;
      }

      clearCase: {
         try {
            $SwitchMap$com$jallelor$sdk$core$flow2$NativeBridge$Filter[NativeBridge.Filter.CLEAR.ordinal()] = 2;
         } catch (NoSuchFieldError ignored) {
            break clearCase;
         }

         int current = secondaryCounter;
         int sum = (current & 25) + (current | 25);
         primaryCounter = sum % 128;
         sum %= 2;
      }

      $SwitchMap$com$jallelor$sdk$core$flow2$NativeBridge$Theme = new int[NativeBridge.Theme.values().length];

      classicCase: {
         try {
            $SwitchMap$com$jallelor$sdk$core$flow2$NativeBridge$Theme[NativeBridge.Theme.CLASSIC.ordinal()] = 1;
         } catch (NoSuchFieldError ignored) {
            break classicCase;
         }

         int current = primaryCounter;
         int sum = (current & 83) + (current | 83);
         secondaryCounter = sum % 128;
         sum %= 2;
      }

      vibrantCase: {
         try {
            $SwitchMap$com$jallelor$sdk$core$flow2$NativeBridge$Theme[NativeBridge.Theme.VIBRANT.ordinal()] = 2;
         } catch (NoSuchFieldError ignored) {
            break vibrantCase;
         }

         int current = secondaryCounter;
         // The first term is a ^ b, so the whole expression is a + b: 57 + 83 = 140, which wraps
         // to 12.
         int sum = (current & ~83 | ~current & 83) + ((current & 83) << 1);
         primaryCounter = sum % 128;
         sum %= 2;
      }

      shadedCase: {
         try {
            $SwitchMap$com$jallelor$sdk$core$flow2$NativeBridge$Theme[NativeBridge.Theme.SHADED.ordinal()] = 3;
         } catch (NoSuchFieldError ignored) {
            break shadedCase;
         }

         int current = primaryCounter;
         // This is also a + b: 12 + 35 = 47, which is odd, so the check below does not fire when
         // every constant resolves.
         int sum = ((current | 35) & ~(current & 35)) + ((35 & current) << 1);
         secondaryCounter = sum % 128;
         // Deliberately throws ArithmeticException when the counter ends up even.
         if (sum % 2 == 0 && trapEnabled) {
            // The throw happens inside class initialization, so callers get
            // ExceptionInInitializerError and later uses of the class fail.
            int trap = 25 / 0;
         }
      }
   }
}
