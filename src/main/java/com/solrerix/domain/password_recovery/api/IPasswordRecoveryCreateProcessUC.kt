/*
 * Declares the contract for starting a password recovery process from a recovery type and an input
 * string, returning the process state.
 */
package com.solrerix.domain.password_recovery.api

import com.solrerix.core.common.data.FResult
import com.solrerix.domain.password_recovery.model.PasswordRecoveryProcessState
import com.solrerix.domain.password_recovery.model.PasswordRecoveryType

interface IPasswordRecoveryCreateProcessUC {
	suspend operator fun invoke(
		recoveryType: PasswordRecoveryType,
		input: String,
	): FResult<PasswordRecoveryProcessState>
}
