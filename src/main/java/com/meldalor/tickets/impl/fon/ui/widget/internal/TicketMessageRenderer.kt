/*
 * Renders a ticket message's content into a text view, either as HTML-formatted plain text or
 * through a rich-text renderer. The constructor builds one renderer configuration from the
 * module's text styles, the theme accent colour and a medium font. Every rich-text render reuses
 * that configuration. Both paths send link taps to the optional URL listener, and the plain-text
 * path always passes null as its second argument.
 */
package com.meldalor.tickets.impl.fon.ui.widget.internal

import android.content.Context

import androidx.appcompat.widget.AppCompatTextView

import com.solrerix.ui.core.common.ext.getColorAttr
import com.solrerix.ui.core.common.ext.setHtmlText
import com.welmedor.rtrenderer.android.api.data.RTEntityVO
import com.welmedor.rtrenderer.android.api.data.RTTextRendererConfig
import com.welmedor.rtrenderer.android.impl.RTTextRenderer
import com.meldalor.core.commons.utils.FontUtils
import com.meldalor.tickets.commons.ui.vo.TicketMessageContentVO
import com.meldalor.tickets.impl.fon.R

import timber.log.Timber

internal class TicketMessageRenderer(
    context: Context,
    private val domainBaseUrl: String,
    private val originBaseUrl: String,
    private val onOpenUrlListener: ((String, String?) -> Unit)?
) {

    /**
     * Built once in init because it needs the Context. The Context itself is not kept as a field.
     */
    private val rtConfig: RTTextRendererConfig

    init {
        val textAppearances = RTTextRendererConfig.TextAppearances(
            R.style.TicketMessagePlainText,
            R.style.ArticleHeading1,
            R.style.ArticleHeading2,
            R.style.ArticleHeading3,
            R.style.ArticleHeadingOther,
            R.style.ArticleTerm,
            R.style.ArticleQuote,
            R.style.ArticleCaption,
            R.style.ArticleSmallText,
            R.style.ArticleList1Caption,
            R.style.ArticleListOtherCaption,
            R.style.ArticleSpoiler1,
            R.style.ArticleSpoiler2,
            R.style.ArticleSpoilerOther,
            R.style.ArticleTableHeaderCell,
            R.style.ArticleTableNormalCell
        )

        val linkAppearance = RTTextRendererConfig.LinkAppearance(
            context.getColorAttr(R.attr.color_accent_key_100),
            FontUtils.getFont(context, FontUtils.Font.MEDIUM)
        )

        rtConfig = RTTextRendererConfig(textAppearances, linkAppearance)
    }

    fun render(tv: AppCompatTextView, content: TicketMessageContentVO) {
        // The when has a branch only for PlainText and RichText, so only these two content types
        // reach a renderer.
        when (content) {
            is TicketMessageContentVO.PlainText -> renderPlainText(tv, content.text)
            is TicketMessageContentVO.RichText -> {
                // Only rich text containing at least one text entity is supported
                val isSupported = content.items.any { it is RTEntityVO.Text }
                // If no item is an RTEntityVO.Text, for example a list holding only non-text
                // entities, nothing goes to the rich-text renderer.
                if (isSupported) {
                    renderRichText(tv, content.items)
                } else {
                    Timber.w("Attempting to display unsupported rich text entities")
                    // Falls back to an empty plain-text render, so the view still gets a
                    // setHtmlText call rather than no call at all.
                    renderPlainText(tv, "")
                }
            }
        }
    }

    /**
     * Newlines become <br> so that line breaks survive HTML formatting, for example "a\nb" becomes
     * "a<br>b". Link taps reach the listener with null as the second argument.
     */
    private fun renderPlainText(tv: AppCompatTextView, text: String) {
        tv.setHtmlText(
            text.replace("\n", "<br>"),
            { url -> onOpenUrlListener?.invoke(url, null) }
        )
    }

    private fun renderRichText(tv: AppCompatTextView, items: List<RTEntityVO>) {
        // A new renderer is created for each call and bound to this text view. A null listener is
        // replaced with a no-op lambda so that the renderer always receives a callback, and the
        // next callback argument is also a no-op.
        val renderer = RTTextRenderer(
            tv,
            domainBaseUrl,
            originBaseUrl,
            onOpenUrlListener ?: { _, _ -> },
            { },
            rtConfig
        )
        renderer.renderRichText(items, true)
    }
}
