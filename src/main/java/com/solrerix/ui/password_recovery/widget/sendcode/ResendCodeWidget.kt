/*
 * Shows one resend button whose enabled state, visibility and label follow the ResendTimerVO
 * pushed through setViewObject, and forwards its clicks to a caller-supplied lambda. Each state
 * change is a new setViewObject call, while the listener is set separately.
 */
package com.solrerix.ui.password_recovery.widget.sendcode

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.password_recovery.widget.databinding.VResendCodeBinding

internal class ResendCodeWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * Inflating with this as the parent puts the layout's views inside the widget itself.
     */
    private val binding = VResendCodeBinding.inflate(LayoutInflater.from(context), this)

    fun setViewObject(viewObject: ResendTimerVO) {
        // Every branch sets isEnabled itself, so the button becomes tappable again only on a Ready
        // state.
        when (viewObject) {
            is ResendTimerVO.Ready -> {
                binding.codeResendB.apply {
                    isEnabled = true
                    visibility = View.VISIBLE
                    setText(viewObject.text)
                }
            }

            is ResendTimerVO.Countdown -> {
                binding.codeResendB.apply {
                    // Countdown keeps the button on screen with its text but disabled, so the
                    // countdown shows while taps are blocked.
                    isEnabled = false
                    visibility = View.VISIBLE
                    setText(viewObject.text)
                }
            }

            is ResendTimerVO.Unavailable -> {
                binding.codeResendB.apply {
                    isEnabled = false
                    // Unavailable hides the button; the other branches show it again and set
                    // enabled state and text.
                    if (!isGone) {
                        visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Each call replaces the previous listener. A disabled view does not deliver clicks, so in
     * practice the lambda fires only in the Ready state.
     */
    fun setOnResendClickListener(listener: () -> Unit) {
        binding.codeResendB.setOnClickListener { listener() }
    }
}
