package com.meldalor.drawer.impl.ui.internal

import android.view.View
import com.meldalor.drawer.impl.ui.data.DrawerHeaderState
import com.meldalor.drawer.impl.ui.widget.drawerheaderbottom.AuthorizedHeaderBottomWidget
import com.meldalor.drawer.impl.ui.widget.drawerheaderbottom.UnauthorizedHeaderBottomWidget
import com.meldalor.drawer.impl.ui.widget.drawerheadertop.DrawerHeaderTopWidget

/** The side menu screen's header rendering, kept apart from the fragment. */
internal object DrawerFragmentUtil {

    /**
     * Shows the header part for [state]: signed out, the sign-in and sign-up buttons only; signed
     * in, the upper part (account and balance or name) and, on the main menu while payments are
     * available, the deposit and withdrawal buttons. The dividers follow the parts they close. The
     * buttons get the given actions on every state.
     */
    fun updateHeaderState(
        state: DrawerHeaderState,
        onSignInClick: () -> Unit,
        onSignUpClick: () -> Unit,
        onDepositClick: () -> Unit,
        onWithdrawalClick: () -> Unit,
        unauthorizedHeaderBottomWidget: UnauthorizedHeaderBottomWidget,
        drawerHeaderTopWidget: DrawerHeaderTopWidget,
        authorizedHeaderBottomWidget: AuthorizedHeaderBottomWidget,
        headerBottomDivider: View,
        headerTopDivider: View
    ) {
        unauthorizedHeaderBottomWidget.setOnSignInClickListener(onSignInClick)
        unauthorizedHeaderBottomWidget.setOnSignUpClickListener(onSignUpClick)
        authorizedHeaderBottomWidget.setOnDepositClickListener(onDepositClick)
        authorizedHeaderBottomWidget.setOnWithdrawalClickListener(onWithdrawalClick)
        when (state) {
            DrawerHeaderState.Unauthorized -> {
                unauthorizedHeaderBottomWidget.setVisible(true)
                drawerHeaderTopWidget.setVisible(false)
                headerTopDivider.setVisible(false)
                authorizedHeaderBottomWidget.setVisible(false)
                headerBottomDivider.setVisible(true)
            }
            is DrawerHeaderState.Authorized -> {
                unauthorizedHeaderBottomWidget.setVisible(false)
                drawerHeaderTopWidget.acceptState(state)
                drawerHeaderTopWidget.setVisible(true)
                val hasPayments = state is DrawerHeaderState.Authorized.Primary && state.isPaymentAvailable
                authorizedHeaderBottomWidget.setVisible(hasPayments)
                headerTopDivider.setVisible(hasPayments)
                headerBottomDivider.setVisible(true)
            }
        }
    }

    private fun View.setVisible(isVisible: Boolean) {
        val visibility = if (isVisible) View.VISIBLE else View.GONE
        if (this.visibility != visibility) this.visibility = visibility
    }
}
