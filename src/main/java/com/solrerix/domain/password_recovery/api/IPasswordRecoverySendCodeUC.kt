package com.solrerix.domain.password_recovery.api

import com.solrerix.core.common.data.FResult
import com.solrerix.domain.password_recovery.model.PasswordRecoveryProcessState

/** Sends the confirmation code of the current process. */
interface IPasswordRecoverySendCodeUC {
	suspend operator fun invoke(code: String): FResult<PasswordRecoveryProcessState>
}
