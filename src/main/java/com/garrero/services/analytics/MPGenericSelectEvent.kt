/*
 * Builds a "select_x" mParticle event of type Other that carries the caller's attributes plus the
 * source and UI element name.
 */
package com.garrero.services.analytics

import com.mparticle.MPEvent
import com.mparticle.MParticle

fun MPGenericSelectEvent(
    source: String,
    @MPGenericSelectEventName name: String,
    attributes: Map<String, String> = mapOf()
) : MPEvent {
    return MPEvent.Builder("select_x", MParticle.EventType.Other)
        .customAttributes(
            buildMap<String, String> {
                // Added first so the two puts below win on any duplicate key.
                putAll(attributes)
                put(MParticleEventAttribute.SOURCE, source)
                put(MParticleEventAttribute.UI_ELEMENT_NAME, name)
            }
        )
        .build()
}
