package com.meldalor.core.impl.fon.ui.widget.submittable

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.meldalor.R

/**
 * A submit area without an input field: a status line over its [SubmittableButton] (id `button`).
 * The default state shows the button alone; progress, success and failure show their text in the
 * status line, and the button is disabled while in progress. After success or failure the submit is
 * done and the button reads Close.
 */
class SubmittableNoInputAreaLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val status = TextView(context)

    private val button = SubmittableButton(context).apply { id = R.id.button }

    init {
        orientation = VERTICAL
        status.visibility = View.GONE
        addView(status, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        addView(button, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    fun requireButton(): SubmittableButton = button

    /** The button ready to submit (with [text] as its caption, when given); [hasError] marks it activated. */
    fun showDefaultState(hasError: Boolean, text: String? = null) {
        status.visibility = View.GONE
        button.isEnabled = true
        button.isActivated = hasError
        if (text != null) button.text = text
    }

    /** Submitting: the button is disabled, [text] (when given) in the status line. */
    fun showProgress(text: String? = null) {
        showStatus(text)
        button.isEnabled = false
    }

    fun showSuccess(text: String) {
        showStatus(text)
        button.isEnabled = true
        button.isActivated = false
        button.setText(R.string.general_close)
    }

    fun showFailure(text: String) {
        showStatus(text)
        button.isEnabled = true
        button.isActivated = true
        button.setText(R.string.general_close)
    }

    private fun showStatus(text: String?) {
        status.text = text
        status.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
