/*
 * Builds a check box whose label is the layout's android:text, parsed as HTML once at
 * construction, with a hidden error line below it. Each link in the label is replaced by a
 * clickable span that passes the link's URL to the callback from setActionCallback, and showError
 * fills the error line and shows or hides it.
 */
package com.meldalor.process.commons.fon.ui.widget

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.core.common.vo.IStringVO

/**
 * A form's check box with its label (the layout's `android:text`, HTML) and the error under it. The
 * label's links hand their targets to the action callback instead of opening them.
 */
class CustomCheckboxWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    val checkBox: CheckBox = CheckBox(context)
    private val errorTv: TextView = TextView(context)
    private var actionCallback: ((String) -> Unit)? = null

    init {
        orientation = VERTICAL
        addView(checkBox)
        addView(errorTv)
        errorTv.visibility = View.GONE
        // Only android:text is requested, so it sits at index 0. A missing text gives an empty
        // label, and the array is recycled once it has been read.
        val typedArray = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        val label = typedArray.getString(0).orEmpty()
        typedArray.recycle()
        val spannable = SpannableString(HtmlCompat.fromHtml(label, HtmlCompat.FROM_HTML_MODE_LEGACY))
        spannable.getSpans(0, spannable.length, URLSpan::class.java).forEach { span ->
            val start = spannable.getSpanStart(span)
            val end = spannable.getSpanEnd(span)
            // The new span covers the same range, and removing the URLSpan keeps the link from
            // opening on its own.
            spannable.removeSpan(span)
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // The callback is read at click time, so it can be set after construction;
                    // until then a click does nothing.
                    actionCallback?.invoke(span.url)
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        checkBox.text = spannable
        // Without LinkMovementMethod the label's clickable spans receive no clicks.
        checkBox.movementMethod = LinkMovementMethod.getInstance()
    }

    fun setActionCallback(actionCallback: (String) -> Unit) {
        this.actionCallback = actionCallback
    }

    /** Shows [error] under the check box, or hides the error line for null. */
    fun showError(error: IStringVO?) {
        errorTv.setText(error)
        errorTv.visibility = if (error == null) View.GONE else View.VISIBLE
    }
}
