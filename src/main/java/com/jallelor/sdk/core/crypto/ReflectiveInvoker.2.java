package com.jallelor.sdk.core.crypto;

public class ReflectiveInvoker {
   private static byte[] encodedData = null;
   private static int baseOffset;
   private static int seed;
   private static int seedNext;

   static void initEncodedData() {
      try {
         int next = seed + 118 - 1;
         seedNext = next % 128;
         int offset;
         if (next % 2 == 0) {
            byte[] bytes = new byte[1104];
            System.arraycopy("".getBytes("ISO-8859-1"), 0, bytes, 0, 1104);
            encodedData = bytes;
            offset = 33;
         } else {
            byte[] bytes = new byte[1104];
            System.arraycopy("".getBytes("ISO-8859-1"), 0, bytes, 0, 1104);
            encodedData = bytes;
            offset = 57;
         }

         baseOffset = offset;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // Rethrows any throwable unchecked, without wrapping it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
