/*
 * Encrypts a UTF-8 string with a symmetric cipher, taking a 16, 24, 32 or 112 byte prefix of the
 * supplied key depending on its length and on the parity of a static counter. The key algorithm
 * and cipher transformation names are not literals but are built at run time by decodeString.
 * decodeString maps an alphabet table through a reflectively loaded method, gets a delta from a
 * second reflective method, then writes an output string back to front from one of three sources
 * chosen by the static mode flags. Reflective Method objects are cached in
 * ReflectiveInvoker.methodCache under fixed integer keys, so each is looked up once.
 */
package com.jallelor.sdk.core.crypto;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.jallelor.sdk.core.cipher.IntPairHolder;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher
{
  /**
   * Counters that encryptAes rewrites modulo 128 on each call; their parity steers which
   * key-length branch runs.
   */
  private static int stateA;
  private static int stateB = 1;
  /**
   * Counters rewritten modulo 128 inside decodeString; only their low bit is ever tested.
   */
  private static int decodeStateA;
  private static int decodeStateB = 1;
  /**
   * Character table that decodeString maps through a reflective method before indexing into it.
   */
  private static char[] alphabet = new char[0];
  /**
   * Passed as the single argument to a reflective method whose integer result is subtracted from
   * every decoded character.
   */
  private static int offset = -1411098579;
  /**
   * Select the decoding source: inverseMode reads byteSource, else forwardMode reads charSource,
   * else codePoints is used.
   */
  private static boolean forwardMode = true;
  private static boolean inverseMode = true;
  
  AesCipher() {}
  
  public static byte[] encryptAes(String plainText, byte[] iv, byte[] key)
    throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, InvalidAlgorithmParameterException
  {
    int i = stateA + 79;
    int i1 = i % 128;
    stateB = i1;
    int i2 = i % 2;
    int keyLength = 32;
    // With an even counter sum the threshold is 10 bytes, with an odd one 32; e.g. stateA 0 gives
    // 79 (odd), so a 32-byte key passes, 79+123 is 202 (even) and keyLength stays 32 while stateA
    // becomes 74.
    if (i2 == 0 ? (key.length >= 10 ? 93 : 10) != 10 : key.length >= 32)
    {
      i1 += 123;
      stateA = i1 % 128;
      if ((i1 % 2 != 0 ? 1 : 0) != 0) {
        keyLength = 112;
      }
    }
    else
    {
      // Shorter keys use 24 bytes when at least 24 are present, else 16; SecretKeySpec throws
      // IllegalArgumentException if the array is shorter than the chosen length.
      int length = key.length;
      keyLength = 24;
      if (length < 24) {
        keyLength = 16;
      }
    }
    // The shift is 127 minus the upper bits of the repeat delay, which is 127 for any delay below
    // 65536.
    int i4 = 127 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
    Object[] decoded = new Object[1];
    decodeString(null, i4, null, "", decoded);
    // Interned so the decoded name is a shared canonical string.
    String algorithm = ((String)decoded[0]).intern();
    SecretKeySpec keySpec = new SecretKeySpec(key, 0, keyLength, algorithm);
    IvParameterSpec ivSpec = new IvParameterSpec(iv);
    int i5 = (ViewConfiguration.getFadingEdgeLength() >> 16) + 127;
    Object[] decoded1 = new Object[1];
    decodeString(null, i5, null, "", decoded1);
    Cipher cipher = Cipher.getInstance(((String)decoded1[0]).intern());
    // Mode 1 is Cipher.ENCRYPT_MODE; the IV array length must match the cipher's block size or
    // init throws.
    cipher.init(1, keySpec, ivSpec);
    return cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
  }
  
  // Decodes an obfuscated string through the alphabet table and stores it in out[0]
  private static void decodeString(String charSource, int shift, int[] codePoints, String byteSource, Object[] out)
  {
    // Any throwable, checked or not, ends in rethrow so it reaches the caller unwrapped rather
    // than as a RuntimeException wrapper.
    try
    {
      Object source = byteSource;
      if ((byteSource != null ? 1 : 0) == 1)
      {
        int i1 = decodeStateA + 31;
        decodeStateB = i1 % 128;
        if (i1 % 2 == 0)
        {
          byteSource.getBytes("ISO-8859-1");
          throw null;
        }
        // ISO-8859-1 turns each char into exactly one byte, so bytes.length equals
        // byteSource.length().
        source = byteSource.getBytes("ISO-8859-1");
      }
      byte[] bytes = (byte[])source;
      // A null charSource stays null; only the forwardMode branch dereferences it.
      char[] chars = (char[])(charSource != null ? charSource.toCharArray() : charSource);
      IntPairHolder holder = new IntPairHolder();
      char[] table = alphabet;
      Throwable error;
      decoding:
      {
        // Each alphabet char is replaced by the result of a reflective char-to-char call; the
        // mapped copy becomes the table only after every entry succeeds.
        if (table != null)
        {
          int length = table.length;
          char[] mapped = new char[length];
          int i1 = 0;
          while ((i1 < length ? 0 : 1) != 1)
          {
            int i2 = decodeStateB + 17;
            decodeStateA = i2 % 128;
            int i3 = i2 % 2;
            char c = table[i1];
            char charValue;
            try
            {
              Object[] invokeArgs = { (int)c };
              // The Method is resolved once and then reused from the cache under this key.
              Object method = ReflectiveInvoker.methodCache.get(-1080740914);
              if (method == null)
              {
                float scrollFriction = ViewConfiguration.getScrollFriction();
                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                long uptimeMillis = SystemClock.uptimeMillis();
                method = ((Class)ReflectiveInvoker.loadClass(46
                    - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                    (convertQuartSecToDecDegrees > 0.0D ? 1
                    : convertQuartSecToDecDegrees == 0.0D ? 0 : -1) + 2314,
                    (char)(1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1))))
                    .getMethod("", int.class);
                ReflectiveInvoker.methodCache.put(-1080740914, method);
              }
              charValue = (Character)((Method)method).invoke(null, invokeArgs);
            }
            catch (Throwable e1)
            {
              // Leaves the labelled block so the failure is handled by the unwrapping code after
              // it.
              error = e1;
              break decoding;
            }
            mapped[i1] = charValue;
            i1++;
            int i4 = decodeStateA + 27;
            decodeStateB = i4 % 128;
            int i5 = i4 % 2;
          }
          table = mapped;
        }
        int key = offset;
        int delta;
        try
        {
          Object[] invokeArgs = { key };
          Object method = ReflectiveInvoker.methodCache.get(-842224707);
          if (method == null)
          {
            method = ((Class)ReflectiveInvoker.loadClass(View.combineMeasuredStates(0, 0) + 44,
                2006 - Drawable.resolveOpacity(0, 0), (char)Color.green(0))).getMethod("", int.class);
            ReflectiveInvoker.methodCache.put(-842224707, method);
          }
          // The same delta applies to every character of this call's output.
          delta = (Integer)((Method)method).invoke(null, invokeArgs);
        }
        catch (Throwable e1)
        {
          error = e1;
          break decoding;
        }
        // Output runs back to front: result[0] comes from the last byte; each byte plus shift
        // indexes the table, so with shift 127 a byte of -120 reads table[7].
        if ((inverseMode ? 8 : 71) != 71)
        {
          int i1 = decodeStateA + 73;
          decodeStateB = i1 % 128;
          int i2 = i1 % 2;
          holder.left = bytes.length;
          char[] result = new char[holder.left];
          holder.right = 0;
          // holder.right is advanced only by the reflective call that receives holder twice, so
          // the loop relies on that call to reach holder.left.
          while ((holder.right < holder.left ? 37 : 60) == 37)
          {
            result[holder.right] = (char)(table[bytes[holder.left - 1 - holder.right] + shift] - delta);
            try
            {
              Object[] invokeArgs = { holder, holder };
              Object method = ReflectiveInvoker.methodCache.get(259632728);
              if (method == null)
              {
                method = ((Class)ReflectiveInvoker.loadClass(ExpandableListView.getPackedPositionGroup(0L) + 45,
                    1472 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                    (char)(25949 - (ViewConfiguration.getPressedStateDuration() >> 16))))
                    .getMethod("", Object.class, Object.class);
                ReflectiveInvoker.methodCache.put(259632728, method);
              }
              ((Method)method).invoke(null, invokeArgs);
            }
            catch (Throwable e1)
            {
              error = e1;
              break decoding;
            }
          }
          out[0] = new String(result);
          return;
        }
        // Like the byte path, but reads chars back to front and subtracts shift from each char to
        // form the table index.
        if (forwardMode)
        {
          int i1 = decodeStateB + 121;
          decodeStateA = i1 % 128;
          int i2 = i1 % 2;
          holder.left = chars.length;
          char[] result = new char[holder.left];
          holder.right = 0;
          while ((holder.right < holder.left ? 0 : 1) == 0)
          {
            int i3 = decodeStateB + 55;
            decodeStateA = i3 % 128;
            int i4 = i3 % 2;
            result[holder.right] = (char)(table[chars[holder.left - 1 - holder.right] - shift] - delta);
            try
            {
              Object[] invokeArgs = { holder, holder };
              Object method = ReflectiveInvoker.methodCache.get(259632728);
              if (method == null)
              {
                method = ((Class)ReflectiveInvoker.loadClass((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 45,
                    1471 - TextUtils.lastIndexOf("", '0', 0, 0),
                    (char)(25949 - TextUtils.indexOf("", ""))))
                    .getMethod("", Object.class, Object.class);
                ReflectiveInvoker.methodCache.put(259632728, method);
              }
              ((Method)method).invoke(null, invokeArgs);
            }
            catch (Throwable e1)
            {
              error = e1;
              break decoding;
            }
          }
          out[0] = new String(result);
          return;
        }
        // Fallback path; codePoints must be non-null and, unlike the other paths, the index is
        // advanced locally.
        holder.left = codePoints.length;
        char[] result = new char[holder.left];
        holder.right = 0;
        while (holder.right < holder.left)
        {
          result[holder.right] = (char)(table[codePoints[holder.left - 1 - holder.right] - shift] - delta);
          holder.right++;
        }
        out[0] = new String(result);
        return;
      }
      // Reflective failures arrive as InvocationTargetException; throwing its cause surfaces the
      // real exception from the invoked method.
      Throwable cause = error.getCause();
      if (cause != null) {
        throw cause;
      }
      throw error;
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }
  
  // Rethrows a checked throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    // The unchecked cast to T lets a checked throwable escape undeclared; the RuntimeException
    // return type lets callers write throw rethrow(...).
    throw (T)thrown;
  }
}
