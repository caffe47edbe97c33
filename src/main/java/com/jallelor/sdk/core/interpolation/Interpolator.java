/*
 * Time-based interpolation between two values. reset stamps the start time, and getValue maps the
 * elapsed time to a progress fraction that subclasses turn into a value through interpolate. Both
 * public methods go through dispatch with fixed keys, and until reset has run, getValue returns
 * from.
 */
package com.jallelor.sdk.core.interpolation;

public abstract class Interpolator<T> {
   final T from;
   final T to;
   private final long duration;
   /**
    * -1 marks an interpolator whose clock has not been started.
    */
   private long startTime;

   // Picks the operation from the given keys: 1 starts the clock, anything else computes the current value.
   public static Object dispatch(Object[] args, int i, int i2, int i3) {
      switch (i * 306 + 610 + i2 * 306 + (~(i | i2) | ~(i | i3)) * 305 + (~(i | ~i3) | ~i2) * 305) {
         case 1:
            Interpolator interpolator = (Interpolator) args[0];
            interpolator.startTime = System.currentTimeMillis();
            return null;
         default:
            return compute(args);
      }
   }

   Interpolator(long duration, T from, T to) {
      this.startTime = -1L;
      this.duration = duration;
      this.from = from;
      this.to = to;
   }

   public final T getValue() {
      return (T) dispatch(new Object[]{this}, -783280796, 783280796, System.identityHashCode(this));
   }

   private static Object compute(Object[] args) {
      Interpolator interpolator = (Interpolator) args[0];
      if (interpolator.startTime == -1L) {
         return interpolator.from;
      } else {
         // Elapsed time is capped at duration, so progress stays at 1 once finished: with duration
         // 1000, 250 ms gives 0.25 and 3000 ms gives 1.0.
         float progress = (float) java.lang.Math.min(System.currentTimeMillis() - interpolator.startTime, interpolator.duration) / (float) interpolator.duration;
         return interpolator.interpolate(progress);
      }
   }

   protected abstract T interpolate(float progress);

   public final void reset() {
      dispatch(new Object[]{this}, -1609131784, 1609131785, System.identityHashCode(this));
   }
}
