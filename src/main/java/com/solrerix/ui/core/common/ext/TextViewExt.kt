package com.solrerix.ui.core.common.ext

import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.core.text.HtmlCompat
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IStringVO

fun TextView.setText(vo: IStringVO?) {
    text = vo?.get(context)
}

/** Shows the text, or hides the view when there is none. */
fun TextView.setTextOrMakeGone(value: IStringVO?) {
    setTextOrMakeGone(value?.get(context))
}

fun TextView.setTextOrMakeGone(value: CharSequence?) {
    if (value.isNullOrEmpty()) {
        visibility = View.GONE
    } else {
        text = value
        visibility = View.VISIBLE
    }
}

@JvmName("setTextOrMakeGoneOf")
fun setTextOrMakeGone(textView: TextView, value: IStringVO?) = textView.setTextOrMakeGone(value)

@JvmName("setTextOrMakeGoneOfText")
fun setTextOrMakeGone(textView: TextView, value: CharSequence?) = textView.setTextOrMakeGone(value)

/** Shows the text, or makes the view invisible (keeping its place) when there is none. */
fun TextView.setTextOrMakeInvisible(value: IStringVO?) {
    setTextOrMakeInvisible(value?.get(context))
}

fun TextView.setTextOrMakeInvisible(value: CharSequence?) {
    if (value.isNullOrEmpty()) {
        visibility = View.INVISIBLE
    } else {
        text = value
        visibility = View.VISIBLE
    }
}

fun TextView.setTextColor(color: IColorVO) {
    setTextColor(color.get(context))
}

fun TextView.setTextColorAttr(@AttrRes attrRes: Int) {
    setTextColor(context.getColorAttr(attrRes))
}

/**
 * Shows [html] as styled text with [spToAppend] after it. Links whose address starts with one of
 * [urlsToExclude] stay plain text; the others call [onUrlClickListener] with their address, when
 * it is given, instead of opening it.
 */
fun TextView.setHtmlText(
    html: String,
    onUrlClickListener: ((String) -> Unit)? = null,
    htmlFlags: Int = HtmlCompat.FROM_HTML_MODE_LEGACY,
    spToAppend: CharSequence? = null,
    urlsToExclude: List<String> = emptyList(),
) {
    val spanned = HtmlCompat.fromHtml(html, htmlFlags)
    val builder = android.text.SpannableStringBuilder(spanned)
    builder.getSpans(0, builder.length, URLSpan::class.java).forEach { span ->
        val start = builder.getSpanStart(span)
        val end = builder.getSpanEnd(span)
        val flags = builder.getSpanFlags(span)
        builder.removeSpan(span)
        if (urlsToExclude.none { span.url.startsWith(it) }) {
            val link = if (onUrlClickListener == null) {
                span
            } else {
                object : URLSpan(span.url) {
                    override fun onClick(widget: View) {
                        onUrlClickListener(url)
                    }
                }
            }
            builder.setSpan(link, start, end, flags or Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    spToAppend?.let { builder.append(it) }
    text = builder
}
