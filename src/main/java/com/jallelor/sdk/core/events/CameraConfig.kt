package com.jallelor.sdk.core.events

/** Where a session host sends the states it publishes (SessionHost.eventBus); members come with the host. */
interface CameraConfig
