/*
 * Counts down to the next allowed code resend. acceptState stores the state's resend info and sets
 * visibility, and render works out the enabled state and caption from the clock, posting itself
 * again each second while the delay runs. Attaching to a window renders again, and detaching
 * removes the pending tick.
 */
package com.meldalor.core.impl.fon.ui.widget.digitalcode

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.meldalor.core.commons.ui.widget.digitalcode.CodeConfirmState
import com.meldalor.core.impl.fon.R

/**
 * "Send the code again": disabled, with the seconds left, until the state's resend delay has
 * passed; hidden when the state allows no resend (no timer, or no attempts left).
 */
class ResendCodeButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr) {

    private var resendInfo: CodeConfirmState.ResendInfo? = null

    private val tick = Runnable { render() }

    fun acceptState(state: CodeConfirmState) {
        resendInfo = state.resendInfo
        visibility = if (state.resendInfo == null || state.resendRemainingAttempts == 0) GONE else VISIBLE
        render()
    }

    private fun render() {
        // Removing first keeps at most one tick queued, however often acceptState, attach and the
        // tick itself call render.
        removeCallbacks(tick)
        // Without resend info the button keeps its last caption and enabled state, and no tick is
        // posted.
        val info = resendInfo ?: return
        val remainingMillis = info.remainingMillis(System.currentTimeMillis())
        isEnabled = remainingMillis == 0L
        text = if (isEnabled) {
            context.getString(R.string.digital_code_resend)
        } else {
            // Rounds up to whole seconds: 1500 ms left shows 2 and 1 ms shows 1, so the caption
            // never reads 0 while the button is still disabled.
            context.getString(R.string.digital_code_resend_in, ((remainingMillis + 999) / 1000).toInt())
        }
        if (!isEnabled) postDelayed(tick, 1000)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        render()
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(tick)
        super.onDetachedFromWindow()
    }
}
