/*
 * Dispatches Holder events; the listener map is keyed by event class, so each class holds at most
 * one listener.
 */
package com.jallelor.sdk.core.dispatch;

import java.util.HashMap;

import com.jallelor.sdk.core.model.Holder;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

public interface EventDispatcher {
    void dispatch(Holder event);

    HashMap<KClass<? extends Holder>, Function1<Holder, Unit>> getListeners();

}
