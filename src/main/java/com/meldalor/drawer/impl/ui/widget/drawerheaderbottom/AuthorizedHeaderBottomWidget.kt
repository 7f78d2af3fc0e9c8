/*
 * Inflates the deposit and withdrawal buttons into this frame once, at construction, and keeps
 * them for the two setters, which DrawerFragmentUtil calls on every header update.
 */
package com.meldalor.drawer.impl.ui.widget.drawerheaderbottom

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.meldalor.drawer.impl.R

/** The side menu header's lower part for a signed-in client: the deposit and withdrawal buttons. */
class AuthorizedHeaderBottomWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val depositButton: TextView
    private val withdrawalButton: TextView

    init {
        inflate(context, R.layout.w_drawer_header_bottom_authorized, this)
        depositButton = findViewById(R.id.deposit_button)
        withdrawalButton = findViewById(R.id.withdrawal_button)
    }

    /**
     * Each call replaces the button's earlier listener, and the lambda wraps the action so the
     * clicked View is not passed on.
     */
    fun setOnDepositClickListener(listener: () -> Unit) {
        depositButton.setOnClickListener { listener() }
    }

    fun setOnWithdrawalClickListener(listener: () -> Unit) {
        withdrawalButton.setOnClickListener { listener() }
    }
}
