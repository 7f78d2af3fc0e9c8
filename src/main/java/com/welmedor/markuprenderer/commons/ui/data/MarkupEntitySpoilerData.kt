/*
 * Marks spoiler markup as a header, with its expanded flag, or as content, keyed by spoiler id.
 */
package com.welmedor.markuprenderer.commons.ui.data

sealed class MarkupEntitySpoilerData {

    data class HeaderReferent(val spoilerId: Int, val isExpanded: Boolean) : MarkupEntitySpoilerData()
    data class ContentReferent(val spoilerId: Int) : MarkupEntitySpoilerData()
}
