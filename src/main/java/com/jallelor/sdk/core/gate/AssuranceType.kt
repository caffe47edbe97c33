package com.jallelor.sdk.core.gate

/**
 * The kind of capture a session asks for: a flashing colour sequence, or guided face movement.
 */
enum class AssuranceType {
    GENUINE_PRESENCE_ASSURANCE,
    LIVENESS,
}
