package com.meldalor.signin.impl.fon.ui.utils

import android.content.Context
import com.meldalor.signin.api.domain.AuthType
import com.meldalor.signin.impl.fon.R
import com.meldalor.signin.impl.fon.ui.view.signin.widget.AccountIdInputWidget
import com.meldalor.signin.impl.fon.ui.view.signin.widget.EmailIdInputWidget
import com.meldalor.signin.impl.fon.ui.view.signin.widget.IdInputWidget
import com.meldalor.signin.impl.fon.ui.view.signin.widget.PhoneIdInputWidget

/**
 * The sign-in form's login types: the tab title and the input widget of each. A widget carries its
 * auth type as its tag, which is how the form finds it again.
 */
internal object SignInUtils {

    fun getTabTitleIdByAuthType(authType: AuthType): Int = when (authType) {
        AuthType.PHONE -> R.string.sign_in_tab_phone
        AuthType.EMAIL -> R.string.sign_in_tab_email
        AuthType.ACCOUNT -> R.string.sign_in_tab_account
    }

    fun mapAuthTypeToInputWidget(authType: AuthType, context: Context): IdInputWidget {
        val widget = when (authType) {
            AuthType.PHONE -> PhoneIdInputWidget(context)
            AuthType.EMAIL -> EmailIdInputWidget(context)
            AuthType.ACCOUNT -> AccountIdInputWidget(context)
        }
        widget.tag = authType
        return widget
    }
}
