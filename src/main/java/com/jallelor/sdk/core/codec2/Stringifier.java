package com.jallelor.sdk.core.codec2;

import com.jallelor.sdk.core.model.Result;

/**
 * Produces a readable string describing a Result.
 */
public interface Stringifier {
   String describe(Result result);
}
