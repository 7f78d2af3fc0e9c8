package com.solrerix.ui.core.common.spanmanager

import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View

/**
 * A link drawn without underline. A click goes to [onUrlClickListener] when there is one,
 * otherwise it opens the URL as a plain URLSpan does.
 */
class URLSpanNoUnderline(
    url: String,
    private val onUrlClickListener: ((String) -> Unit)?,
) : URLSpan(url) {

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }

    override fun onClick(widget: View) {
        onUrlClickListener?.invoke(url) ?: super.onClick(widget)
    }
}
