/*
 * Holds a camera index and a CameraConfig and exposes them through the Camera2 accessors. Each
 * accessor forwards to the static dispatch with its own selector and first values and its identity
 * hash as second. dispatch turns those values into a branch number and sends the call to one
 * private helper or to inline code. getName reuses the getId route to format the index as text.
 * Most branches also rewrite the shared static counters stateE and stateImpl.
 */
package com.jallelor.sdk.core.cameray;

public final class Camera1Spec implements Camera2 {
	/**
	 * Static counters shared by all instances and rewritten on each dispatch; defaultApi and
	 * indexAsString branch on their parity.
	 */
	private static int stateE = 1;
	private static int stateImpl;
	private final int index;
	private final CameraConfig cameraLensFacing;

	// Picks the accessor to run from the arithmetic over selector, first and second.
	public static Object dispatch(Object[] args, int selector, int first, int second) {
		// In the accessors' pairs, selector plus first comes to 0 (toString), 1 (getFormat), 2
		// (getName), 3 (getSdk) or 4 (getId), and each of these matches the branch whose result
		// has that accessor's return type. For example, with selector 0 and first 1 the two
		// bitwise terms add to -3, so step is 1058 + 530 - 1587 = 1.
		int step = selector * 530 + 1058 + first * 530 + (~(~second | selector) | ~(selector | first)) * 529 + (~(selector | second) | ~first) * 529;
		Object result;
		if (step != 1) {
			if (step != 2) {
				if (step != 3) {
					if (step != 4) {
						// The fallback branch builds text such as "Camera1Spec{index=2,
						// cameraLensFacing=...}" from the two instance fields.
						Camera1Spec spec = (Camera1Spec) args[0];
						result = new StringBuilder("Camera1Spec{index=").append(spec.index).append(", cameraLensFacing=").append(spec.cameraLensFacing).append('}').toString();
						int state = stateImpl;
						int masked = state & 113;
						int mixed = masked + (state ^ 113 | masked);
						stateE = mixed % 128;
						int parity = mixed % 2;
					} else {
						result = readIndex(args);
					}
				} else {
					result = defaultApi(args);
				}
			} else {
				result = indexAsString(args);
			}
		} else {
			Camera1Spec spec = (Camera1Spec) args[0];
			int state = stateImpl;
			int masked = (state ^ 101 | state & 101) << 1;
			int mixed = -(~state & 101 | state & ~101);
			int combined = (masked ^ mixed) + ((mixed & masked) << 1);
			int code = combined % 128;
			stateE = code;
			int parity = combined % 2;
			// The getFormat route hands back the stored CameraConfig reference as it is.
			result = spec.cameraLensFacing;
			int low = code & 19;
			int mixed2 = code | 19;
			int high = mixed2 & ~low;
			int negated = -(-(low << 1));
			int folded = ((high | negated) << 1) - (high ^ negated);
			stateImpl = folded % 128;
			int odd = folded % 2;
		}
		return result;
	}

	public Camera1Spec(int index, CameraConfig cameraLensFacing) {
		this.index = index;
		this.cameraLensFacing = cameraLensFacing;
	}

	/**
	 * Reads the identity hash and works it through a chain of bitwise steps, then returns the
	 * instance's index.
	 */
	private static Object readIndex(Object[] objArr) {
		Camera1Spec spec = (Camera1Spec) objArr[0];
		int hash = System.identityHashCode(spec);
		int step1 = ~(hash & ~0) & (hash | 0xffffffff);
		int step2 = 0xa5f156bb ^ step1 | 0xa5f156bb & step1;
		int step3 = step2 & 0;
		int step4 = (~step2 & ~0 | step2 & 0) & ~0;
		int step5 = step4 & step3 | step3 ^ step4;
		int step6 = 0xe63135cf & step5;
		int step7 = ((step5 | 0xe63135cf) & ~step6 | step6) * 519;
		int step8 = 0xfec29f8e | step7;
		int step9 = (step8 << 1) - (~(step7 & 0xfec29f8e) & step8);
		int step10 = hash & 0;
		int step11 = step1 & ~0;
		int step12 = step11 & step10 | step10 ^ step11;
		int step13 = 0xa5f156bb & step12;
		int step14 = (step12 | 0xa5f156bb) & ~step13;
		int step15 = step14 & step13 | step14 ^ step13;
		int step16 = step15 ^ 0xe63135cf;
		int step17 = step15 & 0xe63135cf;
		int step18 = step17 & step16 | step16 ^ step17;
		int step19 = step18 & ~0;
		int step20 = (~step18 | step19) & (step19 & 0 | ~step19 & ~0);
		int step21 = ~hash & 0xfe3fbdcf | 0x1c04230 & hash;
		int step22 = 0xfe3fbdcf & hash;
		int step23 = ~(step21 & step22 | step21 ^ step22);
		int step24 = ~step23 & step20 | ~step20 & step23;
		int step25 = step20 & step23;
		int step26 = -(-((step25 & step24 | step24 ^ step25) * -519));
		int step27 = (step9 ^ step26) + ((step26 & step9) << 1);
		int step28 = hash | 0xe63135cf;
		int step29 = step28 & 0;
		int step30 = ~step28 & ~0;
		int step31 = step30 & step29 | step29 ^ step30;
		int step32 = 0x5a0ea944 & step31;
		int step33 = (step31 | 0x5a0ea944) & ~step32;
		int step34 = -(-((step33 & step32 | step33 ^ step32) * 519));
		System.identityHashCode(spec);
		int step35 = (step27 ^ step34) + ((step34 & step27) << 1) > 1555966295 ? 54 : 68;
		// The value returned is the stored index, boxed as an Integer because the method returns
		// Object.
		int index = spec.index;
		if (step35 == 54) {
			int trap = 4 / 0;
		}
		// Adds 120 to stateImpl and stores the result in stateE.
		int step36 = stateImpl;
		int shifted = step36 + 120;
		int step37 = (shifted & ~0) + (shifted | 0xffffffff);
		stateE = step37 % 128;
		int parity = step37 % 2;
		return index;
	}

	private static Object indexAsString(Object[] objArr) {
		Object[] dispatchArgs = new Object[1];
		dispatchArgs[0] = (Camera1Spec) objArr[0];
		// Runs the getId pair through dispatch to get the index, then renders it in decimal, so
		// index 7 becomes "7".
		String iS = new StringBuilder().append(((Integer) dispatch(dispatchArgs, -521766597, 521766601, System.identityHashCode((Camera1Spec) objArr[0]))).intValue()).toString();
		// Folds stateE with 117 into stateImpl, and the parity of the folded value decides the
		// branch below.
		int state = stateE;
		int low = state & 117;
		int mixed = state | 117;
		int folded = ((state ^ 117 | low) << 1) - ~-(mixed & ~low) - 1;
		stateImpl = folded % 128;
		if ((folded % 2 != 0 ? 1 : 0) == 1) {
			throw null;
		}
		return iS;
	}

	private static Object defaultApi(Object[] objArr) {
		Camera1Spec spec = (Camera1Spec) objArr[0];
		// Combines stateImpl with 7 and stores the result in stateE; the parity of that value
		// picks the path below.
		int state = stateImpl;
		int masked = state & 7;
		int mixed = -(-(state | 7));
		int combined = (masked ^ mixed) + ((mixed & masked) << 1);
		stateE = combined % 128;
		if ((combined % 2 == 0 ? 35 : 76) == 35) {
			CameraApi sdk = CameraApi.CAMERA1;
			((Object) null).hashCode();
			throw null;
		}
		// On this path the API is CAMERA1 whatever the instance holds, and stateE is folded with
		// 57 into stateImpl before returning.
		CameraApi sdk = CameraApi.CAMERA1;
		int state2 = stateE;
		int combined2 = (state2 ^ 57) + ((state2 & 57) << 1);
		stateImpl = combined2 % 128;
		int parity = combined2 % 2;
		return sdk;
	}

	@Override
	public final String toString() {
		// The selector and first sum to 0, so dispatch takes its fallback branch and builds the
		// descriptive string.
		return (String) dispatch(new Object[]{this}, -710451360, 710451360, System.identityHashCode(this));
	}

	@Override
	public final CameraApi getSdk() {
		return (CameraApi) dispatch(new Object[]{this}, 701914447, -701914444, System.identityHashCode(this));
	}

	@Override
	public final String getName() {
		// getName shares no helper of its own: its route goes through indexAsString, which calls
		// dispatch again with getId's pair.
		return (String) dispatch(new Object[]{this}, -762196613, 762196615, System.identityHashCode(this));
	}

	@Override
	public final CameraConfig getFormat() {
		return (CameraConfig) dispatch(new Object[]{this}, -296110051, 296110052, System.identityHashCode(this));
	}

	@Override
	public final int getId() {
		// This pair is the same one that indexAsString passes, so getId and getName always report
		// the same index.
		return ((Integer) dispatch(new Object[]{this}, -521766597, 521766601, System.identityHashCode(this))).intValue();
	}
}
