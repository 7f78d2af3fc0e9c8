package com.meldalor.core.commons.ui.widget.epoxy.stickyheader

import com.airbnb.epoxy.EpoxyController

/**
 * The controller of [DoubleStickyHeaderEpoxyRecyclerView]: [buildModelsCallback] adds the rows and
 * marks, by model position, the rows pinned at the top while the list scrolls under them: section
 * headers, and sub-headers (a tournament inside a section). The marks are rebuilt with the models.
 */
class DoubleStickyHeaderEpoxyController(
    internal var buildModelsCallback: (DoubleStickyHeaderEpoxyController) -> Unit,
) : EpoxyController() {

    private val headerPositions = sortedSetOf<Int>()

    private val subHeaderPositions = sortedSetOf<Int>()

    override fun buildModels() {
        headerPositions.clear()
        subHeaderPositions.clear()
        buildModelsCallback(this)
    }

    fun markPositionAsStickyHeader(position: Int) {
        headerPositions += position
    }

    fun markPositionAsStickySubHeader(position: Int) {
        subHeaderPositions += position
    }

    override fun isStickyHeader(position: Int): Boolean =
        position in headerPositions || position in subHeaderPositions

    fun isStickySubHeader(position: Int): Boolean = position in subHeaderPositions

    /** The section header pinned when [position] is the first row shown: the last one at or before it. */
    fun findHeaderPositionAtOrBefore(position: Int): Int? = headerPositions.floor(position)
}
