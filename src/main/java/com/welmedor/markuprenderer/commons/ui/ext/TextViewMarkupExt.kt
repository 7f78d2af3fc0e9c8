/*
 * Puts markdown, or HTML when the string contains something shaped like a tag, into a TextView.
 * Markdown is parsed by one shared parser, and its text entities, including those inside spoilers,
 * are flattened into one token list that MarkupTextRenderer draws. HTML goes through HtmlCompat,
 * and each URL span is swapped for a clickable span that reports the raw URL to the listener.
 */
package com.welmedor.markuprenderer.commons.ui.ext

import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.welmedor.markuprenderer.commons.domain.data.MarkupEntity
import com.welmedor.markuprenderer.commons.domain.data.TextToken
import com.welmedor.markuprenderer.commons.domain.parser.MarkupParser
import com.welmedor.markuprenderer.commons.ui.data.MarkupTextRendererConfig
import com.welmedor.markuprenderer.commons.ui.renderer.MarkupTextRenderer

/**
 * Created on first use and shared by all calls. Each call parses under a lock on it, so calls from
 * different threads parse one at a time.
 */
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
    // A null text is parsed as an empty string.
    val entities = synchronized(markupParser) { markupParser.parseMarkup(text?.toString().orEmpty()) }
    // The first entity gets no break before it; each later entity is preceded by one paragraph
    // break.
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
        val spanned = SpannableStringBuilder(HtmlCompat.fromHtml(value, HtmlCompat.FROM_HTML_MODE_COMPACT))
        val urlSpans = spanned.getSpans(0, spanned.length, URLSpan::class.java)
        // Each URL span is replaced over the same range with the same flags. Its URL reaches the
        // listener as written, not resolved against any base URL.
        urlSpans.forEach { span ->
            val start = spanned.getSpanStart(span)
            val end = spanned.getSpanEnd(span)
            val flags = spanned.getSpanFlags(span)
            spanned.removeSpan(span)
            spanned.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onUrlClickListener(span.url)
                }
            }, start, end, flags)
        }
        this.text = spanned
        // Link movement is set only when there is a link to click, and it is cleared otherwise.
        movementMethod = if (urlSpans.isEmpty()) null else LinkMovementMethod.getInstance()
    } else {
        // The link base fills the domain base and the image base fills the origin base of the
        // markdown path.
        setMarkdownText(value, linkBaseUrl, imageBaseUrl, onUrlClickListener, config)
    }
}

/**
 * Matches an opening, closing or self-closing tag starting with a letter, such as <b>, </p> or
 * <br/>. Plain text like "a < b" does not match.
 */
private val htmlTagRegex = "</?[a-zA-Z][a-zA-Z0-9]*(\\s[^>]*)?/?>".toRegex()

/**
 * Header texts come before content texts within a spoiler; images, breaks and comments contribute
 * nothing.
 */
private fun List<MarkupEntity>.textEntities(): List<MarkupEntity.Text> = flatMap { entity ->
    when (entity) {
        is MarkupEntity.Text -> listOf(entity)
        is MarkupEntity.Spoiler -> entity.header.textEntities() + entity.content.textEntities()
        else -> emptyList()
    }
}
