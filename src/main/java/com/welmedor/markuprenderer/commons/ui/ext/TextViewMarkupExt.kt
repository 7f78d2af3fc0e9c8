package com.welmedor.markuprenderer.commons.ui.ext

import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.welmedor.markuprenderer.commons.domain.data.MarkupEntity
import com.welmedor.markuprenderer.commons.domain.data.TextToken
import com.welmedor.markuprenderer.commons.domain.parser.MarkupParser
import com.welmedor.markuprenderer.commons.ui.data.MarkupTextRendererConfig
import com.welmedor.markuprenderer.commons.ui.renderer.MarkupTextRenderer

private val markupParser by lazy { MarkupParser() }

/**
 * Shows markdown in a single text view: the texts of the markup, paragraph after paragraph
 * (images, breaks and comments have no place in a text view; a spoiler shows its header and
 * content).
 */
fun TextView.setMarkdownText(
    text: CharSequence?,
    domainBaseUrl: String,
    originBaseUrl: String,
    onUrlClickListener: (url: String) -> Unit,
    config: MarkupTextRendererConfig
) {
    val entities = synchronized(markupParser) { markupParser.parseMarkup(text?.toString().orEmpty()) }
    val tokens = entities.textEntities().flatMapIndexed { index, entity ->
        if (index == 0) entity.tokens else listOf(TextToken.ParagraphBreak) + entity.tokens
    }
    MarkupTextRenderer(this, domainBaseUrl, originBaseUrl, onUrlClickListener, config).renderText(tokens)
}

/**
 * Text that carries HTML tags is shown as HTML, anything else as markdown.
 */
fun TextView.setHtmlOrMarkdownText(
    text: CharSequence?,
    linkBaseUrl: String,
    imageBaseUrl: String,
    onUrlClickListener: (url: String) -> Unit,
    config: MarkupTextRendererConfig
) {
    val value = text?.toString().orEmpty()
    if (htmlTagRegex.containsMatchIn(value)) {
        this.text = HtmlCompat.fromHtml(value, HtmlCompat.FROM_HTML_MODE_COMPACT)
    } else {
        setMarkdownText(value, linkBaseUrl, imageBaseUrl, onUrlClickListener, config)
    }
}

private val htmlTagRegex = "</?[a-zA-Z][a-zA-Z0-9]*(\\s[^>]*)?/?>".toRegex()

private fun List<MarkupEntity>.textEntities(): List<MarkupEntity.Text> = flatMap { entity ->
    when (entity) {
        is MarkupEntity.Text -> listOf(entity)
        is MarkupEntity.Spoiler -> entity.header.textEntities() + entity.content.textEntities()
        else -> emptyList()
    }
}
