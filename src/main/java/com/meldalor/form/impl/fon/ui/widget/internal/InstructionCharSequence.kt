/*
 * Turns an HTML instruction string into styled, clickable text. The string is parsed into spans,
 * plain-text matches for linkifyMask are turned into links, and the links from the HTML are added
 * back. Every URLSpan is then swapped for a URLSpanNoUnderline that sends clicks to
 * onUrlClickListener. Bullets are redrawn with a 4dp gap, and text enlarged by a RelativeSizeSpan
 * gets a colour from the theme. Each get call builds a new builder, so the result follows the
 * given context's theme and density.
 */
package com.meldalor.form.impl.fon.ui.widget.internal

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
import com.meldalor.form.impl.fon.R
import com.google.android.material.color.MaterialColors

internal class InstructionCharSequence(
    val instructions: String,
    val linkifyMask: Int = Linkify.WEB_URLS,
    private val onUrlClickListener: (String) -> Unit,
) : ICharSequenceVO {

    override fun get(context: Context): CharSequence {
        // Uppercase "&NBSP;" is rewritten in lowercase before parsing, because HTML named entities
        // are case-sensitive.
        val instr = instructions.replace("&NBSP;", "&nbsp;").asHtml()

        val ssb = SpannableStringBuilder(instr)

        // The spans are read from instr, not ssb, so they still exist after Linkify changes ssb.
        // Their offsets stay valid in ssb because both hold the same text.
        val urlSpans = instr.getSpans(0, instr.length, URLSpan::class.java)
        Linkify.addLinks(ssb, linkifyMask)

        // Linkify drops the spans that came from the HTML, so they are restored here
        urlSpans.forEach {
            ssb.setSpan(
                it,
                instr.getSpanStart(it),
                instr.getSpanEnd(it),
                0,
            )
        }

        // The spans are collected after Linkify and the restore step, so links from both sources
        // are replaced. The array is a snapshot, so the URLSpanNoUnderline spans added in the loop
        // are not visited again.
        val spansToRemove = ssb.getSpans(
            0,
            ssb.length,
            URLSpan::class.java,
        )

        // Remove the underline in ssb
        spansToRemove.forEach { span ->

            val url = span.url

            val start: Int = ssb.getSpanStart(span)
            val end = ssb.getSpanEnd(span)
            ssb.removeSpan(span)

            ssb.setSpan(
                URLSpanNoUnderline(url, onUrlClickListener),
                start,
                end,
                0,
            )
        }

        // replace bullets with ones having a 4dp gap
        ssb.getSpans(0, ssb.length, BulletSpan::class.java).forEach { bulletSpan ->
            val start: Int = ssb.getSpanStart(bulletSpan)
            val end = ssb.getSpanEnd(bulletSpan)
            ssb.removeSpan(bulletSpan)
            ssb.setSpan(
                BulletSpan(context.dip(4)),
                start,
                end,
                0,
            )
        }

        // set color on enlarged text
        ssb.getSpans(0, ssb.length, RelativeSizeSpan::class.java).forEach { relativeSizeSpan ->
            if (relativeSizeSpan.sizeChange > 1f) {
                val start: Int = ssb.getSpanStart(relativeSizeSpan)
                val end = ssb.getSpanEnd(relativeSizeSpan)
                // Black is used if the theme attribute cannot be resolved. A sizeChange of 1f
                // means unchanged size, so only larger text, such as 1.5f, is coloured. The size
                // span itself stays in place.
                val colorPrimary = MaterialColors.getColor(
                    context,
                    R.attr.color_grey_900_100,
                    Color.BLACK,
                )
                ssb.setSpan(
                    ForegroundColorSpan(colorPrimary),
                    start,
                    end,
                    0,
                )
            }
        }

        // The builder itself is returned as the CharSequence.
        return ssb
    }
}
