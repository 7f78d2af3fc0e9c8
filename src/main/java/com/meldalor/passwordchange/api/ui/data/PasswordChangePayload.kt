package com.meldalor.passwordchange.api.ui.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** The password change; a mandatory change cannot be left with back. */
@Parcelize
data class PasswordChangePayload(
    val isMandatory: Boolean = false,
) : BaseScreenPayload(ScreenKind.PASSWORD_CHANGE) {
    val isMandatoryChange: Boolean get() = isMandatory
}
