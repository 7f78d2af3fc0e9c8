/*
 * Inflates the sign-in and sign-up buttons into this frame once, at construction, and keeps them
 * for the two setters, which DrawerFragmentUtil calls on every header update.
 */
package com.meldalor.drawer.impl.ui.widget.drawerheaderbottom

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.meldalor.drawer.impl.R

/** The side menu header's lower part for a signed-out client: the sign-in and sign-up buttons. */
class UnauthorizedHeaderBottomWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val signInButton: TextView
    private val signUpButton: TextView

    init {
        inflate(context, R.layout.w_drawer_header_bottom_unauthorized, this)
        signInButton = findViewById(R.id.sign_in_button)
        signUpButton = findViewById(R.id.sign_up_button)
    }

    /**
     * A later call replaces the earlier listener, since a view holds one click listener, and the
     * action gets no View argument.
     */
    fun setOnSignInClickListener(listener: () -> Unit) {
        signInButton.setOnClickListener { listener() }
    }

    fun setOnSignUpClickListener(listener: () -> Unit) {
        signUpButton.setOnClickListener { listener() }
    }
}
