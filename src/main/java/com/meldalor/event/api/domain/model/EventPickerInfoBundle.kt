package com.meldalor.event.api.domain.model

/**
 * The event header's picker: its entries, the key of every position (an expandable entry's
 * children each have one), the selected position and whether the picker scrolls to it by itself.
 */
data class EventPickerInfoBundle(
    val items: List<TranslationPickerItem>,
    val keys: List<String>,
    val selectedPos: Int?,
    val isAutoScroll: Boolean
)
