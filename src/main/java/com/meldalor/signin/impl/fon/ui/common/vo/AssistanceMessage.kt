/*
 * Builds clickable assistance text from an HTML string: it parses the HTML into spans, adds
 * auto-detected links, then restyles links, bullets and enlarged text, in that order. Every link
 * ends up as a URLSpanNoUnderline that hands its URL to onUrlClickListener. Because the listener
 * is a constructor property, it takes part in data class equality, so two messages with the same
 * text but different lambdas are not equal.
 */
package com.meldalor.signin.impl.fon.ui.common.vo

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.style.BulletSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.URLSpan
import android.text.util.Linkify
import com.solrerix.ui.core.common.ext.asHtml
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.spanmanager.URLSpanNoUnderline
import com.solrerix.ui.core.common.vo.ICharSequenceVO
import com.meldalor.signin.impl.fon.R
import com.google.android.material.color.MaterialColors

data class AssistanceMessage(
    val instructions: String,
    val linkifyMask: Int = Linkify.WEB_URLS,
    private val onUrlClickListener: (String) -> Unit,
): ICharSequenceVO {
    override fun get(context: Context): CharSequence {
        val instructionsHtml = instructions.replace("&NBSP;", "&nbsp;").asHtml()
        val spannable = SpannableStringBuilder(instructionsHtml)

        // Collected before Linkify runs, because addLinks with a mask drops existing URLSpans. The
        // loop below restores them at their original offsets, which still match because the
        // builder holds a copy of the same text.
        val htmlUrlSpans = instructionsHtml.getSpans(0, instructionsHtml.length, URLSpan::class.java)

        Linkify.addLinks(spannable, linkifyMask)

        // Выставляем оригинальные спаны из исходного html.
        for (htmlUrlSpan in htmlUrlSpans) {
            spannable.setSpan(
                htmlUrlSpan,
                instructionsHtml.getSpanStart(htmlUrlSpan),
                instructionsHtml.getSpanEnd(htmlUrlSpan),
                0
            )
        }

        // This now holds both the restored HTML links and the ones Linkify added, so every link
        // gets the same click handling.
        val urlSpans = spannable.getSpans(0, spannable.length, URLSpan::class.java)

        // Переписываем все линки так, чтобы они соответствовали минимальной управляемой
        // обработке: в URLSpanNoUnderline.
        for (urlSpan in urlSpans) {
            // The URL is kept as written, including the case of any path and query.
            val url = urlSpan.url
            val start = spannable.getSpanStart(urlSpan)
            val end = spannable.getSpanEnd(urlSpan)
            spannable.removeSpan(urlSpan)
            spannable.setSpan(
                URLSpanNoUnderline(url, onUrlClickListener),
                start,
                end,
                0
            )
        }


        // Each bullet is replaced rather than edited, so only the gap is set and any other bullet
        // settings fall back to the BulletSpan defaults.
        val bulletSpans = spannable.getSpans(0, spannable.length, BulletSpan::class.java)

        // Буллиты с отступом 4dp.
        for (bulletSpan in bulletSpans) {
            val start = spannable.getSpanStart(bulletSpan)
            val end = spannable.getSpanEnd(bulletSpan)
            spannable.removeSpan(bulletSpan)
            spannable.setSpan(BulletSpan(context.dip(4)), start, end, 0)
        }

        val relativeSizeSpans = spannable.getSpans(0, spannable.length, RelativeSizeSpan::class.java)

        // Делаем текст в более крупном размере соответствующим цвету нашей темы.
        for (relativeSpan in relativeSizeSpans) {
            // Only enlarged runs, such as a span with sizeChange 1.5, get the theme color, and the
            // size span itself stays in place. Color.BLACK is used when the theme attribute cannot
            // be resolved.
            if (relativeSpan.sizeChange > 1) {
                val start = spannable.getSpanStart(relativeSpan)
                val end = spannable.getSpanEnd(relativeSpan)
                val textColor = MaterialColors.getColor(
                    context,
                    R.attr.color_grey_900_100,
                    Color.BLACK
                )
                spannable.setSpan(ForegroundColorSpan(textColor), start, end, 0)
            }
        }

        return spannable
    }
}
