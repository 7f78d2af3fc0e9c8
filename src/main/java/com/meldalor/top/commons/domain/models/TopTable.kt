package com.meldalor.top.commons.domain.models

import com.meldalor.core.sportbook.api.event.Section

/** The top screen's content: its sections in display order. */
data class TopTable(
    val sections: List<Section>
)
