package com.meldalor.passwordchange.commons.ui.view.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** The password change's new password page; [screenName] is the screen its footer reports. */
@Parcelize
class PasswordChangeEnterNewPasswordPayload(
    val screenName: ScreenKind = ScreenKind.PASSWORD_CHANGE_ENTER_NEW_PASSWORD,
) : BaseScreenPayload(ScreenKind.PASSWORD_CHANGE_ENTER_NEW_PASSWORD)
