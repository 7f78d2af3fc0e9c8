package com.welmedor.rtrenderer.android.api.data

/**
 * Where an item stands in the list it belongs to: whether it is the list's last, and how deep the
 * list is nested (1 for a list in the text itself).
 */
data class RTPositionInList(
    val isLastElement: Boolean,
    val listLevel: Int = 1
)
