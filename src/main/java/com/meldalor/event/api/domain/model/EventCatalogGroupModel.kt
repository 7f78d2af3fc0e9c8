/*
 * Holds a catalog table group's title, optional event kind and score flag.
 */
package com.meldalor.event.api.domain.model

class EventCatalogGroupModel(
    val title: String,
    val eventKind: Int?,
    val isShowScore: Boolean,
)
