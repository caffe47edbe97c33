/*
 * Single-method callback that receives one value of type T.
 */
package com.jallelor.sdk.core.device;

public interface Callback<T> {
   void accept(T value);
}
