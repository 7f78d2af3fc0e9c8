/*
 * Parses markup into view objects and keeps the converter and the expanded spoiler ids between
 * calls, so spoiler changes re-convert without parsing again. updateMarkupContent must run first;
 * until then the spoiler calls return an empty list. Every method is synchronized on the instance.
 */
package com.welmedor.markuprenderer.commons.ui.provider

import com.welmedor.markuprenderer.commons.domain.parser.IMarkupParser
import com.welmedor.markuprenderer.commons.ui.converter.MarkupEntitiesToVOsConverter
import com.welmedor.markuprenderer.commons.ui.vo.MarkupEntityVO
import javax.inject.Inject

internal class MarkupViewObjectProvider @Inject constructor(
    private val parser: IMarkupParser
) : IMarkupViewObjectProvider {

    private var converter: MarkupEntitiesToVOsConverter? = null
    private var expandedSpoilerIds: MutableSet<Int> = HashSet()

    @Synchronized
    override fun updateMarkupContent(markupText: String, expandedSpoilerIds: Set<Int>?): List<MarkupEntityVO> =
        parser.parseMarkup(markupText).let { parsedMarkup ->
            converter = MarkupEntitiesToVOsConverter(parsedMarkup)
            // A null argument falls back to the stored set; a set passed here is used once and
            // never stored.
            converter?.convert(expandedSpoilerIds ?: this@MarkupViewObjectProvider.expandedSpoilerIds)
                ?: emptyList()
        }

    @Synchronized
    override fun updateExpandedSpoilers(expandedSpoilerIds: Set<Int>): List<MarkupEntityVO> {
        // Copied so that toggleSpoiler can change it without touching the caller's set.
        this.expandedSpoilerIds = HashSet(expandedSpoilerIds)
        return converter?.convert(expandedSpoilerIds) ?: emptyList()
    }

    @Synchronized
    override fun toggleSpoiler(spoilerID: Int): List<MarkupEntityVO> {
        // remove returns false when the id was absent, so the id flips: from {3}, toggling 3 gives
        // {} and toggling 5 gives {3, 5}.
        if (!expandedSpoilerIds.remove(spoilerID)) {
            expandedSpoilerIds.add(spoilerID)
        }
        return converter?.convert(expandedSpoilerIds) ?: emptyList()
    }
}
