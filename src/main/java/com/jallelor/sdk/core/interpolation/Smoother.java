/*
 * Animates float arrays by keeping one FloatInterpolator at a time in currentStep and reading
 * values from it. The constructor and dispatch case 1 build a step from timeValues then
 * sampleValues using the 1000 ms delay, while advanceStep builds one with the arrays in the
 * opposite order. Case 1 and advanceStep both start their new step right away. setTimestamp stores
 * a value that advanceStep uses to size its step, and getValues reads whatever step is current.
 * Every public method calls dispatch with fixed keys.
 */
package com.jallelor.sdk.core.interpolation;

public final class Smoother {
   private final long shortDelay;
   private final long longDelay;
   private final float[] sampleValues;
   private final float[] timeValues;
   /**
    * -1 means no timestamp has been stored, and advanceStep then falls back to longDelay.
    */
   private long startTime;
   private FloatInterpolator currentStep;

   public Smoother(float[] samples, float[] times) {
      this.startTime = -1L;
      this.sampleValues = samples;
      this.timeValues = times;
      this.shortDelay = 1000L;
      this.longDelay = 1200L;
      // This step is built but not started, so getValues returns its from value until a later step
      // replaces it.
      this.currentStep = new FloatInterpolator(this.shortDelay, times, samples);
   }

   public final void setTimestamp(long timestamp) {
      dispatch(new Object[]{this, timestamp}, 1782415556, -1782415553, System.identityHashCode(this));
   }

   public final float[] getValues() {
      return (float[]) dispatch(new Object[]{this}, -430146862, 430146862, System.identityHashCode(this));
   }

   // Picks the operation from the given keys: 1 restarts forwards, 2 runs backwards,
   // 3 stores the timestamp, anything else reads the current values.
   public static Object dispatch(Object[] args, int i, int i2, int i3) {
      switch (i * 51 + i2 * -49 + (i | i3) * -50 + (~(~i | ~i2 | i3) | ~(~i2 | ~i3 | i)) * 50
              + (~(i | ~i3) | (~(~i2 | i) | ~(~i2 | ~i3))) * 50) {
         case 1:
            Object[] stepArgs = new Object[1];
            Smoother smoother = (Smoother) args[0];
            stepArgs[0] = smoother.currentStep = new FloatInterpolator(smoother.shortDelay, smoother.timeValues, smoother.sampleValues);
            // Starting the new step stamps its clock; without this call getValues would keep
            // returning the step's from value.
            Interpolator.dispatch(stepArgs, -1609131784, 1609131785, System.identityHashCode(stepArgs[0]));
            return null;
         case 2:
            return advanceStep(args);
         case 3:
            return storeTimestamp(args);
         default:
            return fetchValues(args);
      }
   }

   private static Object fetchValues(Object[] args) {
      Smoother smoother = (Smoother) args[0];
      FloatInterpolator step = smoother.currentStep;
      return (float[]) Interpolator.dispatch(new Object[]{step}, -783280796, 783280796, System.identityHashCode(step));
   }

   private static Object storeTimestamp(Object[] args) {
      Smoother smoother = (Smoother) args[0];
      long timestamp = ((Number) args[1]).longValue();
      smoother.startTime = timestamp;
      return null;
   }

   private static Object advanceStep(Object[] args) {
      Smoother smoother = (Smoother) args[0];
      if (smoother.startTime != -1L) {
         // Multiplies before dividing, since integer 15/80 is 0; a stored 800 gives 800*15/80 =
         // 150 ms.
         long duration = smoother.startTime * 15L / 80L;
         smoother.currentStep = new FloatInterpolator(duration, smoother.sampleValues, smoother.timeValues);
      } else {
         smoother.currentStep = new FloatInterpolator(smoother.longDelay, smoother.sampleValues, smoother.timeValues);
      }

      Object[] stepArgs = new Object[1];
      FloatInterpolator step;
      stepArgs[0] = step = smoother.currentStep;
      // The replacement step is started at once, so progress is measured from this call.
      Interpolator.dispatch(stepArgs, -1609131784, 1609131785, System.identityHashCode(step));
      return null;
   }

   public final void reset() {
      dispatch(new Object[]{this}, -1219091112, 1219091114, System.identityHashCode(this));
   }

   public final void release() {
      dispatch(new Object[]{this}, 725463360, -725463359, System.identityHashCode(this));
   }
}
