package com.jallelor.sdk.core.contract

/** The points of a session at which telemetry is reported to the server. */
enum class SessionEvent { Connected, Streaming, Streamed, Canceled, Error }
