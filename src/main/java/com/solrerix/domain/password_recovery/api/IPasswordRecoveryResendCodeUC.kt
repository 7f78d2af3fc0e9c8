/*
 * Contract for resending the recovery code, returning the resulting process state or a failure.
 */
package com.solrerix.domain.password_recovery.api

import com.solrerix.core.common.data.FResult
import com.solrerix.domain.password_recovery.model.PasswordRecoveryProcessState

/** Asks for the confirmation code again. */
interface IPasswordRecoveryResendCodeUC {
	suspend operator fun invoke(): FResult<PasswordRecoveryProcessState>
}
