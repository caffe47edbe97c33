package com.jallelor.sdk.core.events

/** The capture engine that takes the camera frames (CameraHost.eventSink); members come with the engines. */
interface EventSink
