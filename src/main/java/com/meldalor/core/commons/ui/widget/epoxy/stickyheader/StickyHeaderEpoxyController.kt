package com.meldalor.core.commons.ui.widget.epoxy.stickyheader

import com.airbnb.epoxy.EpoxyController

/**
 * The controller of a [StickyHeaderEpoxyRecyclerView]: its models come from the block the list
 * was last given, and the positions marked during a build pin as sticky headers until the next
 * build.
 */
open class StickyHeaderEpoxyController : EpoxyController() {
    private val stickyHeaderPositions = mutableSetOf<Int>()

    internal var buildModelsCallback: (StickyHeaderEpoxyController.() -> Unit)? = null

    /** Pins the model at [position] (its place among the models of this build) as a sticky header. */
    fun markPositionAsStickyHeader(position: Int) {
        stickyHeaderPositions += position
    }

    override fun isStickyHeader(position: Int): Boolean = position in stickyHeaderPositions

    override fun buildModels() {
        stickyHeaderPositions.clear()
        buildModelsCallback?.invoke(this)
    }
}
