package com.meldalor.helpcenter.api.domain.model

/**
 * A piece of a post that matched a search: the post field it comes from ("caption" or a text
 * field), its text and the [start, end) ranges of the matches to highlight in it.
 */
data class HelpCenterPostFragment(
    val field: String?,
    val fragment: String,
    val highlightRanges: List<Pair<Int, Int>>
)
