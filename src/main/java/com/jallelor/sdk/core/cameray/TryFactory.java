/*
 * Supplies a CameraFactory; createByteWrapper goes through dispatch, which returns a
 * DefaultCameraProvider.
 */
package com.jallelor.sdk.core.cameray;

public final class TryFactory {

        public static CameraFactory createByteWrapper() {
            int noSec = (int) System.currentTimeMillis();
            return (CameraFactory) dispatch(new Object[]{}, -673911993, 673911993, noSec);
        }

        /**
         * Ignores selector, mask and seed; every call builds a new DefaultCameraProvider.
         */
        public static Object dispatch(Object[] args, int selector, int selectorMask, int seed) {
            return newTryInstance(args);
        }

        private static Object newTryInstance(Object[] obj) {
            return new DefaultCameraProvider();
        }

}
