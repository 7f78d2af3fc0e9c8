/*
 * Horizontal bar of two Material buttons, sign-in then sign-up, built in code with their labels
 * taken from string resources; the host hooks each button's tap through its own setter.
 */
package com.meldalor.unauthorizedcontrols.impl.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.google.android.material.button.MaterialButton
import com.meldalor.R

/** The bar a signed-out user sees: a sign-in and a sign-up button side by side. */
class UnauthorizedControlsWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val signInButton = MaterialButton(context).apply { setText(R.string.unauthorized_controls_sign_in) }
    private val signUpButton = MaterialButton(context).apply { setText(R.string.unauthorized_controls_sign_up) }

    init {
        orientation = HORIZONTAL
        // Zero width with weight 1 on both buttons splits the bar's width evenly between them.
        addView(signInButton, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(signUpButton, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    /**
     * Each call replaces the button's earlier click listener.
     */
    fun setOnSignInClickListener(listener: () -> Unit) {
        signInButton.setOnClickListener { listener() }
    }

    fun setOnSignUpClickListener(listener: () -> Unit) {
        signUpButton.setOnClickListener { listener() }
    }
}
