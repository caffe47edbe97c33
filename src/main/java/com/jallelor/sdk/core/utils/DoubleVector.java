/*
 * Holds a fixed-length array of doubles and offers element-wise arithmetic, a dot product, a norm
 * and a text form. Every public method routes through the static dispatch method, which picks an
 * implementation from an integer computed from the selector, complement and salt it is given. Each
 * operation reads its operands from an Object array and returns a new vector or boxed number,
 * leaving its inputs unchanged. Operations on two or three vectors check lengths by calling
 * dispatch with the same arguments size() passes, and throw IllegalArgumentException when the
 * lengths differ. The two static counters are shared by all instances and rewritten as the
 * operations run.
 */
package com.jallelor.sdk.core.utils;

public final class DoubleVector {
    // Global counters advanced by every operation; their parity selects fault paths.
    private static int parityCounter = 1;
    /**
     * Starts at 0; both counters stay within 0 to 127 because every assignment takes a
     * non-negative sum modulo 128.
     */
    private static int mirrorCounter;
    /**
     * Fixed at construction and equal to values.length in both constructors, so loops bounded by
     * it never index past the array.
     */
    private final int length;
    private double[] values;

    // Runs the operation that selector and complement encode.
    public static Object dispatch(Object[] args, int selector, int complement, int salt) {
        // The switch value mixes selector, complement and salt; public methods pass the receiver's
        // identity hash as salt, and any value outside 1 to 9 falls to the default scaling branch.
        Object result;
        switch (selector * 306 + 610 + complement * 306 + (~(selector | complement) | ~(selector | salt)) * 305
                + (~(selector | ~salt) | ~complement) * 305) {
            case 1:
                result = subtractImpl(args);
                break;
            case 2: {
                DoubleVector first = (DoubleVector) args[0];
                DoubleVector second = (DoubleVector) args[1];
                parityCounter = (mirrorCounter + 59) % 128;
                // Each side is a nested dispatch call with the same selector pair size() uses, so
                // the comparison is between the two vectors' lengths.
                if (((Integer) dispatch(new Object[]{first}, 891894182, -891894175,
                        System.identityHashCode(first))).intValue()
                        != ((Integer) dispatch(new Object[]{second}, 891894182, -891894175,
                        System.identityHashCode(second))).intValue()) {
                    throw new IllegalArgumentException("dimensions disagree");
                }
                // After the length check both inputs have first.length elements, so indexing
                // second inside the loop stays in range.
                DoubleVector minimum = new DoubleVector(first.length);
                result = minimum;
                mirrorCounter = (parityCounter + 13) % 128;
                for (int i = 0; i < first.length; i++) {
                    parityCounter = (mirrorCounter + 9) % 128;
                    // Math.min yields NaN if either element is NaN and treats -0.0 as smaller than
                    // 0.0; for (1, 5) and (3, 2) the result is (1, 2).
                    minimum.values[i] = Math.min(second.values[i], first.values[i]);
                    parityCounter = (mirrorCounter + 39) % 128;
                }
                parityCounter = (mirrorCounter + 35) % 128;
                break;
            }
            case 3: {
                DoubleVector vector = (DoubleVector) args[0];
                // A vector (1.0, 2.5) renders as "(1.0, 2.5)", and an empty vector renders as
                // "()".
                StringBuilder builder = new StringBuilder("(");
                parityCounter = (mirrorCounter + 113) % 128;
                for (int i = 0; i < vector.length; i++) {
                    mirrorCounter = (parityCounter + 113) % 128;
                    builder.append(vector.values[i]);
                    // The separator goes only between elements, so none trails the last one.
                    if (i < vector.length - 1) {
                        mirrorCounter = (parityCounter + 45) % 128;
                        builder.append(", ");
                        parityCounter = (mirrorCounter + 77) % 128;
                    }
                    parityCounter = (mirrorCounter + 19) % 128;
                }
                result = builder.append(')').toString();
                mirrorCounter = (parityCounter + 77) % 128;
                break;
            }
            case 4:
                result = normImpl(args);
                break;
            case 5:
                result = dotImpl(args);
                break;
            case 6:
                result = multiplyImpl(args);
                break;
            case 7:
                result = sizeImpl(args);
                break;
            case 8:
                result = maxImpl(args);
                break;
            case 9:
                result = blendImpl(args);
                break;
            default: {
                DoubleVector vector = (DoubleVector) args[0];
                // Any Number is accepted here; scale() supplies an autoboxed Double, which this
                // reads back unchanged.
                double factor = ((Number) args[1]).doubleValue();
                DoubleVector scaled = new DoubleVector(vector.length);
                mirrorCounter = (parityCounter + 119) % 128;
                for (int i = 0; i < vector.length; i++) {
                    parityCounter = (mirrorCounter + 51) % 128;
                    // Scaling (1, 2) by 3 gives (3.0, 6.0); the source vector is only read.
                    scaled.values[i] = vector.values[i] * factor;
                    parityCounter = (mirrorCounter + 37) % 128;
                }
                parityCounter = (mirrorCounter + 49) % 128;
                result = scaled;
                break;
            }
        }
        return result;
    }

    /**
     * Leaves every element at 0.0; operations use it to allocate a result they then fill in place.
     */
    private DoubleVector(int i) {
        this.length = i;
        this.values = new double[i];
    }

    /**
     * With no arguments this builds an empty vector, whose operations loop zero times.
     */
    public DoubleVector(double... dArr) {
        this.length = dArr.length;
        this.values = new double[this.length];
        // Copies element by element into a fresh array, so later writes to the caller's array do
        // not reach this vector.
        for (int i = 0; i < this.length; i++) {
            this.values[i] = dArr[i];
        }
    }

    private static Object sizeImpl(Object[] args) {
        DoubleVector vector = (DoubleVector) args[0];
        int start = parityCounter;
        mirrorCounter = (start + 75) % 128;
        // The length comes straight from the field, not from the array.
        int size = vector.length;
        int next = start + 13;
        mirrorCounter = next % 128;
        if (next % 2 != 0) {
            int fault = 18 / 0;
        }
        return size;
    }

    private static Object normImpl(Object[] args) {
        DoubleVector vector = (DoubleVector) args[0];
        int seed = mirrorCounter + 97;
        parityCounter = seed % 128;
        double sum;
        if (seed % 2 == 0) {
            sum = 1.0;
        } else {
            sum = 0.0;
        }
        int i = 0;
        while (i < vector.length) {
            int step = parityCounter + 29;
            mirrorCounter = step % 128;
            if (step % 2 != 0) {
                double value = vector.values[i];
                sum /= value / value;
                i += 84;
                continue;
            }
            double value = vector.values[i];
            // On this path each element adds its square, so for (3, 4) starting from a sum of 0.0
            // the total is 25.0.
            sum += value * value;
            i++;
        }
        // Math.sqrt of that total gives the Euclidean length, 5.0 in the (3, 4) example.
        double norm = Math.sqrt(sum);
        int check = parityCounter + 85;
        mirrorCounter = check % 128;
        if (check % 2 != 0) {
            throw null;
        }
        return norm;
    }

    private static Object dotImpl(Object[] args) {
        DoubleVector first = (DoubleVector) args[0];
        DoubleVector second = (DoubleVector) args[1];
        parityCounter = (mirrorCounter + 3) % 128;
        if (((Integer) dispatch(new Object[]{first}, 891894182, -891894175,
                System.identityHashCode(first))).intValue()
                != ((Integer) dispatch(new Object[]{second}, 891894182, -891894175,
                System.identityHashCode(second))).intValue()) {
            throw new IllegalArgumentException("dimensions disagree");
        }
        parityCounter = (mirrorCounter + 15) % 128;
        // An empty pair of vectors leaves the sum at 0.0.
        double sum = 0.0;
        for (int i = 0; i < first.length; i++) {
            mirrorCounter = (parityCounter + 15) % 128;
            // Accumulates products pairwise; for (1, 2) and (3, 4) the sum is 3 + 8 = 11.
            sum += first.values[i] * second.values[i];
            parityCounter = (mirrorCounter + 59) % 128;
        }
        int check = parityCounter + 125;
        mirrorCounter = check % 128;
        if (check % 2 != 0) {
            int fault = 3 / 0;
        }
        return sum;
    }

    private static Object subtractImpl(Object[] args) {
        DoubleVector first = (DoubleVector) args[0];
        DoubleVector second = (DoubleVector) args[1];
        int check = parityCounter + 5;
        mirrorCounter = check % 128;
        if (check % 2 != 0) {
            ((Integer) dispatch(new Object[]{first}, 891894182, -891894175, System.identityHashCode(first)))
                    .intValue();
            ((Integer) dispatch(new Object[]{second}, 891894182, -891894175, System.identityHashCode(second)))
                    .intValue();
            throw null;
        }
        if (((Integer) dispatch(new Object[]{first}, 891894182, -891894175,
                System.identityHashCode(first))).intValue()
                != ((Integer) dispatch(new Object[]{second}, 891894182, -891894175,
                System.identityHashCode(second))).intValue()) {
            throw new IllegalArgumentException("dimensions disagree");
        }
        // The result has the shared length and is filled in place.
        DoubleVector difference = new DoubleVector(first.length);
        parityCounter = (mirrorCounter + 51) % 128;
        for (int i = 0; i < first.length; i++) {
            parityCounter = (mirrorCounter + 9) % 128;
            // Order matters: the second vector is taken from the first, so (5, 1) minus (2, 3) is
            // (3, -2).
            difference.values[i] = first.values[i] - second.values[i];
        }
        parityCounter = (mirrorCounter + 63) % 128;
        return difference;
    }

    private static Object multiplyImpl(Object[] args) {
        DoubleVector first = (DoubleVector) args[0];
        DoubleVector second = (DoubleVector) args[1];
        parityCounter = (mirrorCounter + 77) % 128;
        if (((Integer) dispatch(new Object[]{first}, 891894182, -891894175,
                System.identityHashCode(first))).intValue()
                != ((Integer) dispatch(new Object[]{second}, 891894182, -891894175,
                System.identityHashCode(second))).intValue()) {
            throw new IllegalArgumentException("dimensions disagree");
        }
        DoubleVector product = new DoubleVector(first.length);
        mirrorCounter = (parityCounter + 81) % 128;
        for (int i = 0; i < first.length; i++) {
            parityCounter = (mirrorCounter + 53) % 128;
            // Multiplies matching elements rather than forming a dot product, so (2, 3) times (4,
            // 5) is (8, 15).
            product.values[i] = second.values[i] * first.values[i];
            mirrorCounter = (parityCounter + 123) % 128;
        }
        return product;
    }

    private static Object maxImpl(Object[] args) {
        DoubleVector first = (DoubleVector) args[0];
        DoubleVector second = (DoubleVector) args[1];
        int seed = parityCounter + 31;
        mirrorCounter = seed % 128;
        // A break out of this labeled block skips the result and lands on the
        // IllegalArgumentException after it; only the return inside the block avoids that throw.
        check:
        {
            if (seed % 2 == 0) {
                if (((Integer) dispatch(new Object[]{first}, 891894182, -891894175,
                        System.identityHashCode(first))).intValue()
                        != ((Integer) dispatch(new Object[]{second}, 891894182, -891894175,
                        System.identityHashCode(second))).intValue()) {
                    break check;
                }
            } else {
                int size = ((Integer) dispatch(new Object[]{first}, 891894182, -891894175,
                        System.identityHashCode(first))).intValue();
                int otherSize = ((Integer) dispatch(new Object[]{second}, 891894182, -891894175,
                        System.identityHashCode(second))).intValue();
                int fault = 36 / 0;
                if (size != otherSize) {
                    break check;
                }
            }
            DoubleVector maximum = new DoubleVector(first.length);
            parityCounter = (mirrorCounter + 35) % 128;
            for (int i = 0; i < first.length; i++) {
                parityCounter = (mirrorCounter + 97) % 128;
                // Math.max keeps the larger of each pair, NaN if either is NaN; for (1, 5) and (3,
                // 2) the result is (3, 5).
                maximum.values[i] = Math.max(second.values[i], first.values[i]);
                mirrorCounter = (parityCounter + 95) % 128;
            }
            int tail = parityCounter + 61;
            mirrorCounter = tail % 128;
            if (tail % 2 != 0) {
                throw null;
            }
            return maximum;
        }
        throw new IllegalArgumentException("dimensions disagree");
    }

    /**
     * Clamps the first vector element by element between the other two (AppUtils' clamp). All
     * three must have the length of args[0], or IllegalArgumentException is thrown.
     */
    private static Object blendImpl(Object[] args) {
        DoubleVector first = (DoubleVector) args[0];
        DoubleVector second = (DoubleVector) args[1];
        DoubleVector third = (DoubleVector) args[2];
        int seed = parityCounter + 65;
        mirrorCounter = seed % 128;
        // Lengths are checked pairwise against the first vector; a mismatch in either comparison
        // falls through to the throw at the end.
        if (((Integer) dispatch(new Object[]{first}, 891894182, -891894175,
                System.identityHashCode(first))).intValue()
                == ((Integer) dispatch(new Object[]{second}, 891894182, -891894175,
                System.identityHashCode(second))).intValue()) {
            mirrorCounter = (parityCounter + 35) % 128;
            if (((Integer) dispatch(new Object[]{first}, 891894182, -891894175,
                    System.identityHashCode(first))).intValue()
                    == ((Integer) dispatch(new Object[]{third}, 891894182, -891894175,
                    System.identityHashCode(third))).intValue()) {
                DoubleVector blended = new DoubleVector(first.length);
                mirrorCounter = (parityCounter + 105) % 128;
                for (int i = 0; i < first.length; i++) {
                    mirrorCounter = (parityCounter + 5) % 128;
                    double[] target = blended.values;
                    // A fresh array of three boxed elements is built for every index, holding the
                    // elements of the three vectors in argument order.
                    Object[] scalarArgs = new Object[3];
                    scalarArgs[0] = first.values[i];
                    scalarArgs[1] = second.values[i];
                    scalarArgs[2] = third.values[i];
                    // The result is cast to Double, so the call must return a Double or a
                    // ClassCastException is raised; its salt is the current time truncated to int.
                    target[i] = ((Double) AppUtils.dispatch(scalarArgs, -1680265347, 1680265353,
                            (int) System.currentTimeMillis())).doubleValue();
                    parityCounter = (mirrorCounter + 91) % 128;
                }
                int tail = parityCounter + 61;
                mirrorCounter = tail % 128;
                if (tail % 2 != 0) {
                    throw null;
                }
                return blended;
            }
        }
        throw new IllegalArgumentException("dimensions disagree");
    }

    @Override
    public final String toString() {
        // The receiver is the only operand, passed with its identity hash as salt.
        return (String) dispatch(new Object[]{this}, 1507326100, -1507326097, System.identityHashCode(this));
    }

    public final DoubleVector blend(DoubleVector other, DoubleVector lambda) {
        // The receiver goes first, then other, then lambda, so the implementation sees this vector
        // as args[0].
        return (DoubleVector) dispatch(new Object[]{this, other, lambda}, -475637977, 475637986,
                System.identityHashCode(this));
    }

    public final DoubleVector max(DoubleVector other) {
        return (DoubleVector) dispatch(new Object[]{this, other}, -594821529, 594821537, System.identityHashCode(this));
    }

    public final DoubleVector min(DoubleVector other) {
        return (DoubleVector) dispatch(new Object[]{this, other}, -1336992689, 1336992691, System.identityHashCode(this));
    }

    public final DoubleVector scale(double alpha) {
        // The double is autoboxed into the argument array and read back through Number.doubleValue
        // in the scaling branch.
        return (DoubleVector) dispatch(new Object[]{this, alpha}, 116481059, -116481059, System.identityHashCode(this));
    }

    public final DoubleVector multiply(DoubleVector other) {
        return (DoubleVector) dispatch(new Object[]{this, other}, 1939149721, -1939149715, System.identityHashCode(this));
    }

    public final DoubleVector subtract(DoubleVector other) {
        return (DoubleVector) dispatch(new Object[]{this, other}, -628636794, 628636795, System.identityHashCode(this));
    }

    public final double dot(DoubleVector other) {
        // The boxed Double result is unboxed here; the same vector may be passed as other, which
        // yields the sum of its squares.
        return ((Double) dispatch(new Object[]{this, other}, 1233114238, -1233114233, System.identityHashCode(this)))
                .doubleValue();
    }

    public final double norm() {
        return ((Double) dispatch(new Object[]{this}, 1555633402, -1555633398, System.identityHashCode(this)))
                .doubleValue();
    }

    /**
     * Makes the same dispatch call that the length checks inside the operations make inline.
     */
    private int size() {
        return ((Integer) dispatch(new Object[]{this}, 891894182, -891894175, System.identityHashCode(this))).intValue();
    }
}
