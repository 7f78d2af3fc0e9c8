/*
 * Sealed tree of markup nodes. Comment and Spoiler nest further entities, so consumers recurse,
 * and an exhaustive when must handle all five subtypes.
 */
package com.welmedor.markuprenderer.commons.domain.data

sealed class MarkupEntity {
    data class Text(val tokens: List<TextToken>) : MarkupEntity()
    data class Image(val url: String, val clickUrl: String?, val caption: String?) :
        MarkupEntity()

    data class Comment(val content: List<MarkupEntity>) : MarkupEntity()
    data class Spoiler(val header: List<MarkupEntity>, val content: List<MarkupEntity>) :
        MarkupEntity()

    object ThematicBreak : MarkupEntity()
}
