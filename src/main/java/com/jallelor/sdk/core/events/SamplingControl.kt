package com.jallelor.sdk.core.events

/** The sensor sampling of a session (SessionHost.videoConfig); members come with the host. */
interface SamplingControl
