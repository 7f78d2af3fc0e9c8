package com.welmedor.markuprenderer.commons.domain.data

/**
 * One piece of a text entity: inline text (plain or a link) with its style, or a break between
 * lines or blocks.
 */
sealed class TextToken {

    data class Text(val text: String, val style: Style) : TextToken()

    data class Link(val text: String, val url: String, val style: Style) : TextToken()

    object LineBreak : TextToken()

    object ParagraphBreak : TextToken()

    /**
     * headingLevel is null outside headings.
     */
    data class Style(
        val isBold: Boolean = false,
        val isItalic: Boolean = false,
        val isStrikethrough: Boolean = false,
        val isCode: Boolean = false,
        val headingLevel: Int? = null
    )
}
