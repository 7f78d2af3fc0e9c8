/*
 * Builds one SpannableStringBuilder from text tokens and sets it on the target TextView, together
 * with the base text appearance and, when links appear, link movement. Each text or link token is
 * appended and styled over exactly its own range. A line break adds one newline and a paragraph
 * break adds two. Link URLs are resolved against the domain base and wrapped in a span whose click
 * calls the listener and whose colour and underline come from the config.
 */
package com.welmedor.markuprenderer.commons.ui.renderer

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.TextAppearanceSpan
import android.text.style.TypefaceSpan
import android.view.View
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.welmedor.markuprenderer.commons.domain.data.TextToken
import com.welmedor.markuprenderer.commons.ui.data.MarkupTextRendererConfig
import com.welmedor.markuprenderer.commons.ui.util.UrlResolver

/**
 * Puts text tokens into a TextView as styled text: the normal appearance for the view, heading
 * appearances by level, bold/italic/strikethrough/code spans, and clickable links in the
 * configured colour that report their resolved URL.
 */
class MarkupTextRenderer(
    private val destinationView: TextView,
    domainBaseUrl: String,
    originBaseUrl: String,
    private val onUrlClickListener: (url: String) -> Unit,
    private val markupTextRendererConfig: MarkupTextRendererConfig
) {

    private val urlResolver = UrlResolver(domainBaseUrl, originBaseUrl)

    fun renderText(tokens: List<TextToken>) {
        // The normal appearance applies to the whole view first, and heading spans then change
        // only their own ranges.
        TextViewCompat.setTextAppearance(destinationView, markupTextRendererConfig.textAppearances.normalTextAppearance)
        val text = SpannableStringBuilder()
        var hasLinks = false
        tokens.forEach { token ->
            when (token) {
                is TextToken.Text -> text.appendStyled(token.text, token.style)
                is TextToken.Link -> {
                    val start = text.length
                    text.appendStyled(token.text, token.style)
                    // A link with empty text gets no span, but the movement method is still turned
                    // on for it.
                    if (text.length > start) text.setSpan(LinkSpan(urlResolver.resolve(token.url, UrlResolver.BaseUrlFallback.DOMAIN)), start, text.length, FLAGS)
                    hasLinks = true
                }
                TextToken.LineBreak -> text.append('\n')
                TextToken.ParagraphBreak -> text.append("\n\n")
            }
        }
        // Without LinkMovementMethod the clickable spans would not respond; with no links it is
        // set to null.
        destinationView.movementMethod = if (hasLinks) LinkMovementMethod.getInstance() else null
        destinationView.text = text
    }

    private fun SpannableStringBuilder.appendStyled(value: String, style: TextToken.Style) {
        val start = length
        append(value)
        val end = length
        // An empty value gets no spans.
        if (start == end) return
        style.headingLevel?.let { level ->
            val appearances = markupTextRendererConfig.textAppearances
            // Levels 1 to 3 each have their own appearance, and levels 4 and deeper share the
            // other one.
            val appearance = when (level) {
                1 -> appearances.heading1TextAppearance
                2 -> appearances.heading2TextAppearance
                3 -> appearances.heading3TextAppearance
                else -> appearances.headingOtherTextAppearance
            }
            setSpan(TextAppearanceSpan(destinationView.context, appearance), start, end, FLAGS)
        }
        when {
            // Bold with italic needs a single BOLD_ITALIC span. This check comes first so such
            // text does not fall into a single-style branch.
            style.isBold && style.isItalic -> setSpan(StyleSpan(Typeface.BOLD_ITALIC), start, end, FLAGS)
            style.isBold -> setSpan(StyleSpan(Typeface.BOLD), start, end, FLAGS)
            style.isItalic -> setSpan(StyleSpan(Typeface.ITALIC), start, end, FLAGS)
        }
        if (style.isStrikethrough) setSpan(StrikethroughSpan(), start, end, FLAGS)
        if (style.isCode) setSpan(TypefaceSpan("monospace"), start, end, FLAGS)
    }

    private inner class LinkSpan(val url: String) : ClickableSpan() {
        override fun onClick(widget: View) {
            onUrlClickListener(url)
        }

        /**
         * Uses the configured colour and underline in place of the defaults of ClickableSpan.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = markupTextRendererConfig.linkColor
            ds.isUnderlineText = markupTextRendererConfig.shouldUnderlineLinks
        }
    }

    private companion object {
        /**
         * Exclusive at both ends, so text appended right after a range does not take on its style.
         */
        const val FLAGS = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    }
}
