package com.meldalor.passwordrecovery.api.ui.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** The password recovery; one started by a mandatory password change leaves the whole flow when done. */
@Parcelize
data class PasswordRecoveryPayload(
    val isMandatoryChange: Boolean = false,
) : BaseScreenPayload(ScreenKind.PASSWORD_RECOVERY) {
    fun isTriggeredByMandatoryChange(): Boolean = isMandatoryChange
}
