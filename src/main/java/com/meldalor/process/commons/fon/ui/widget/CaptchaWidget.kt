/*
 * Builds a captcha block in code, stacking image, progress, refresh button and answer layout from
 * top to bottom. The owner drives it through three calls: acceptState switches the image and
 * progress for each captcha state, showError sets a message on the answer layout, and
 * setOnCaptchaRequestedListener forwards refresh-button clicks.
 */
package com.meldalor.process.commons.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.meldalor.process.commons.domain.captcha.CaptchaState
import com.meldalor.process.commons.fon.R

/**
 * An image captcha with its answer field: the image (or a progress while it loads), a button
 * asking for a new one, and the answer ([captchaEt] in [captchaIl]).
 */
class CaptchaWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val image = ImageView(context).apply { id = R.id.captcha_image }
    private val progress = ProgressBar(context)
    private val refreshBtn = Button(context).apply {
        id = R.id.captcha_refresh_btn
        setText(R.string.captcha_refresh)
    }

    val captchaIl = TextInputLayout(context).apply { hint = context.getString(R.string.captcha_hint) }
    val captchaEt = TextInputEditText(captchaIl.context).apply { id = R.id.captcha_et }

    init {
        orientation = VERTICAL
        addView(image, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(refreshBtn, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // The edit text is placed inside captchaIl rather than in this LinearLayout, so captchaIl
        // shows the hint and the error for it.
        captchaIl.addView(captchaEt, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(captchaIl, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setOnCaptchaRequestedListener(listener: () -> Unit) {
        // Each call replaces the previous listener, because a view keeps only one click listener.
        refreshBtn.setOnClickListener { listener() }
    }

    fun showError(error: String?) {
        // Passing null clears the error.
        captchaIl.error = error
    }

    fun acceptState(state: CaptchaState) {
        // Progress shows only for Loading and the image only for CaptchaRetrieved; any other state
        // hides both, leaving only the button and the answer field.
        progress.visibility = if (state is CaptchaState.Loading) View.VISIBLE else View.GONE
        when (state) {
            is CaptchaState.CaptchaRetrieved -> {
                image.setImageBitmap(state.image)
                image.visibility = View.VISIBLE
            }
            else -> image.visibility = View.GONE
        }
    }
}
