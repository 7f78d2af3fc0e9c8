package com.welmedor.markuprenderer.commons.ui.provider

import com.welmedor.markuprenderer.commons.ui.vo.MarkupEntityVO

/**
 * Keeps the markup of one screen and the spoilers expanded on it, and gives the items to show.
 */
interface IMarkupViewObjectProvider {

    /**
     * Parses new markup; a null set keeps the spoilers expanded so far.
     */
    fun updateMarkupContent(markupText: String, expandedSpoilerIds: Set<Int>?): List<MarkupEntityVO>

    fun updateExpandedSpoilers(expandedSpoilerIds: Set<Int>): List<MarkupEntityVO>

    fun toggleSpoiler(spoilerID: Int): List<MarkupEntityVO>
}
