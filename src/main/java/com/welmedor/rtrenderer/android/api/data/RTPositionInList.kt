package com.welmedor.rtrenderer.android.api.data

/**
 * Where an item stands in the list it belongs to.
 */
data class RTPositionInList(
    val isLastElement: Boolean
)
