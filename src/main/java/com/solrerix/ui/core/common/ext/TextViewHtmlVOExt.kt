package com.solrerix.ui.core.common.ext

import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.solrerix.ui.core.common.vo.IStringVO

/**
 * [setHtmlText] for a text given as a view object: resolved in the view's context; no text
 * clears the view.
 */
fun TextView.setHtmlText(
    html: IStringVO?,
    onUrlClickListener: ((String) -> Unit)? = null,
    htmlFlags: Int = HtmlCompat.FROM_HTML_MODE_LEGACY,
) {
    if (html == null) {
        text = null
    } else {
        setHtmlText(html.get(context), onUrlClickListener, htmlFlags)
    }
}

/** [setHtmlText] for a text given as a view object; no text hides the view. */
fun TextView.setHtmlTextOrMakeGone(html: IStringVO?) {
    if (html == null) {
        visibility = android.view.View.GONE
    } else {
        setHtmlText(html)
        visibility = android.view.View.VISIBLE
    }
}
