package com.solrerix.domain.password_recovery.api

import com.solrerix.core.common.data.FResult
import com.solrerix.domain.password_recovery.model.PasswordRecoveryProcessState

/** Sets the new password at the end of the current process. */
interface IPasswordRecoverySetPasswordUC {
	suspend operator fun invoke(newPassword: String): FResult<PasswordRecoveryProcessState>
}
