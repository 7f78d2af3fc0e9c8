package com.meldalor.passwordchange.commons.ui.view.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** The password change's first page (the current password); [screenName] is the screen its footer reports. */
@Parcelize
class PasswordChangeCreateProcessPayload(
    val screenName: ScreenKind = ScreenKind.PASSWORD_CHANGE,
) : BaseScreenPayload(ScreenKind.PASSWORD_CHANGE)
