package com.jallelor.sdk.core.device

import com.jallelor.sdk.core.contract.SessionEvent
import com.jallelor.sdk.core.timing.Holder
import com.jallelor.sdk.core.utils.Point3D
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONObject

internal class FloatProbe(
    key: String,
    private val holder: Holder,
    flags: Set<SessionEvent> = SessionEvent.values().toSet()
) : BaseProbe(key, flags) {

    /**
     * Reads the latest statistics snapshot of [stats] (average, max, min, count): its average, or
     * its sample count, once it holds at least one sample. [unit] names what the values measure.
     */
    constructor(key: String, stats: StateFlow<Point3D>, aggregation: Aggregation, unit: MeasureUnit) : this(key, object : Holder {
        override val hasValue get() = stats.value.kind > 0
        override val value get() = if (aggregation == Aggregation.Count) stats.value.kind.toFloat() else stats.value.x.toFloat()
    })

    enum class Aggregation { Average, Count }

    enum class MeasureUnit { FPS, MILLISECONDS }

    override fun accept(o: JSONObject) =  o.writeTo()

    private fun JSONObject.writeTo() {
        // When the holder has no value the key is left out, not written as null.
        if (holder.hasValue) {
            put(getKey(), holder.value)
        }
    }

}
