/*
 * Closed set of text run kinds, each holding the id of the component it came from; Normal, Link
 * and Tooltip also hold their text and style, and Tooltip also holds a list of entities as its
 * body.
 */
package com.welmedor.rtparser.base.api.data

sealed class TextToken {
    abstract val componentId: String

    data class Normal(
        val text: String,
        val style: TextTokenStyle,
        override val componentId: String
    ) : TextToken()

    /**
     * useAlias and targetAnchorId are nullable, so a link may carry a url with neither value set.
     */
    data class Link(
        val text: String,
        val style: TextTokenStyle,
        val useAlias: Boolean?,
        val url: String,
        val targetAnchorId: String?,
        override val componentId: String
    ) : TextToken()

    data class Tooltip(
        val text: String,
        val style: TextTokenStyle,
        val content: List<RTEntity>,
        override val componentId: String
    ) : TextToken()
}
