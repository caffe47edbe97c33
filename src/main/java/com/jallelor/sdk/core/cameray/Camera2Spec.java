/*
 * Holds a camera's index, lens-facing config and id, and answers every Camera2 getter through
 * dispatch, whose constant pair sums to a key that picks one branch. Each branch also rewrites the
 * static counters sequence or guard, which all instances share.
 */
package com.jallelor.sdk.core.cameray;

public final class Camera2Spec implements Camera2 {
  /**
   * Starts at 1 and, like guard, is only reassigned to a non-negative sum modulo 128, so both stay
   * within 0 to 127.
   */
  private static int sequence = 1;
  private static int guard = 0;
  private final int index;
  private final CameraConfig lensFacing;
  private final String cameraId;

  public static Object dispatch(Object[] objs, int a, int b, int c) {
    // The key works out to a + b; c does not change it.
    int notB = ~b;
    int notBOrA = notB | a;
    int key = (a * 624) + (b * -622) + ((~(notBOrA | c)) * 623) + (((~(b | ~a)) | ~c) * -623)
        + (((~(a | c)) | ((~notBOrA) | (~(notB | c)))) * 623);
    // Example: getFormat passes -1632593356 and 1632593359, giving key 3, so lensFacing is
    // returned; toString's pair sums to 0, which no case matches, so it reaches the default text.
    switch (key) {
      case 2:
        return defaultApi(objs);
      case 3: {
        Camera2Spec spec = (Camera2Spec) objs[0];
        int seq = sequence;
        guard = (seq + 5) % 128;
        CameraConfig facing = spec.lensFacing;
        guard = (seq + 9) % 128;
        return facing;
      }
      case 1: {
        Camera2Spec spec0 = (Camera2Spec) objs[0];
        int g = guard;
        sequence = (g + 65) % 128;
        String id = spec0.cameraId;
        sequence = (g + 17) % 128;
        return id;
      }
      case 4:
        return readIndex(objs);
      default: {
        Camera2Spec spec1 = (Camera2Spec) objs[0];
        String text = ("Camera2Spec{id='" + spec1.cameraId + '\'' + ", cameraLensFacing=" + spec1.lensFacing + '}');
        guard = (sequence + 79) % 128;
        return text;
      }
    }
  }

  /**
   * Stores the values unchecked; a null lensFacing or id is later returned unchanged by getFormat
   * or getName.
   */
  public Camera2Spec(int cameraIndex, CameraConfig lensFacing, String id) {
    this.index = cameraIndex;
    this.lensFacing = lensFacing;
    this.cameraId = id;
  }

  /**
   * Reached with key 4 from getId, which unboxes the returned Integer.
   */
  private static Object readIndex(Object[] objs) {
    Camera2Spec spec = (Camera2Spec) objs[0];
    int seq = sequence;
    guard = (seq + 11) % 128;
    int i = spec.index;
    int next = seq + 111;
    guard = next % 128;
    if (next % 2 != 0) {
      throw null;
    }
    return Integer.valueOf(i);
  }

  /**
   * Reached with key 2 from getSdk; the CAMERA2 result does not depend on the instance's fields.
   */
  private static Object defaultApi(Object[] objs) {
    Camera2Spec spec = (Camera2Spec) objs[0];
    sequence = (guard + 24 - 1) % 128;
    CameraApi api = CameraApi.CAMERA2;
    int check = sequence + 72 - 1;
    guard = check % 128;
    if (check % 2 == 0) {
      return api;
    }
    int i = 64 / 0;
    return api;
  }

  @Override
  public final String toString() {
    return (String) dispatch(new Object[]{this}, 154660327, -154660327, System.identityHashCode(this));
  }

  @Override
  public final CameraApi getSdk() {
    return (CameraApi) dispatch(new Object[]{this}, 197388734, -197388732, System.identityHashCode(this));
  }

  @Override
  public final String getName() {
    return (String) dispatch(new Object[]{this}, 866862215, -866862214, System.identityHashCode(this));
  }

  @Override
  public final CameraConfig getFormat() {
    return (CameraConfig) dispatch(new Object[]{this}, -1632593356, 1632593359, System.identityHashCode(this));
  }

  @Override
  public final int getId() {
    return ((Integer) dispatch(new Object[]{this}, 171900288, -171900284, System.identityHashCode(this))).intValue();
  }
}
