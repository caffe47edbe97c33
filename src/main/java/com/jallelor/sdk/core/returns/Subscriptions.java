/*
 * Registry of SensorStart listeners that can be added, cleared and listed.
 */
package com.jallelor.sdk.core.returns;

import java.util.List;

public interface Subscriptions {
    void register(EventListener.SensorStart sensorStart);

    void clear();

    List<EventListener.SensorStart> getListeners();
}
