package com.solrerix.domain.password_recovery.api

import com.solrerix.domain.password_recovery.model.PasswordRecoveryType

/** The contact type the saved process was started with. */
interface IPasswordRecoveryGetSavedRecoveryTypeUC {
	suspend operator fun invoke(): PasswordRecoveryType
}
