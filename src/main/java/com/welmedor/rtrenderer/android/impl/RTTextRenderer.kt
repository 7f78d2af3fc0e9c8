package com.welmedor.rtrenderer.android.impl

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.welmedor.rtparser.base.api.data.TextToken
import com.welmedor.rtrenderer.android.api.data.RTEntityVO
import com.welmedor.rtrenderer.android.api.data.RTTextRendererConfig

/**
 * Draws rich text into one text view: each text entity a paragraph in the plain text appearance, its
 * links in the link colour and typeface, a tap giving the link's URL and anchor to [onOpenUrl] (the
 * base URLs are for media, which text does not hold). [onContentChanged] is told after each render.
 */
class RTTextRenderer(
    private val textView: TextView,
    private val domainBaseUrl: String,
    private val originBaseUrl: String,
    private val onOpenUrl: (String, String?) -> Unit,
    private val onContentChanged: () -> Unit,
    private val config: RTTextRendererConfig,
) {

    fun renderRichText(items: List<RTEntityVO>, isChatMessage: Boolean) {
        textView.setTextAppearance(config.textAppearances.text)
        val text = SpannableStringBuilder()
        items.filterIsInstance<RTEntityVO.Text>().forEach { item ->
            if (text.isNotEmpty()) text.append('\n')
            item.entity.tokens.forEach { token ->
                when (token) {
                    is TextToken.Normal -> text.append(token.text)
                    is TextToken.Tooltip -> text.append(token.text)
                    is TextToken.Link -> {
                        val start = text.length
                        text.append(token.text)
                        if (text.length > start) text.setSpan(LinkSpan(token), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            }
        }
        textView.text = text
        textView.movementMethod = LinkMovementMethod.getInstance()
        onContentChanged()
    }

    private inner class LinkSpan(private val link: TextToken.Link) : ClickableSpan() {
        override fun onClick(widget: View) {
            onOpenUrl(link.url, link.targetAnchorId)
        }

        override fun updateDrawState(paint: TextPaint) {
            paint.color = config.linkAppearance.color
            paint.typeface = config.linkAppearance.typeface
        }
    }
}
