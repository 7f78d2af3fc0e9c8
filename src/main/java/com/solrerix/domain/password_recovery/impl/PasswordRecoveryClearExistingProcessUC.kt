/*
 * Clears the saved password-recovery process by handing the call straight to the repository.
 */
package com.solrerix.domain.password_recovery.impl

import com.solrerix.data.password_recovery.api.IPasswordRecoveryRepository
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryClearExistingProcessUC
import javax.inject.Inject

class PasswordRecoveryClearExistingProcessUC @Inject constructor(
	private val passwordRecoveryRepository: IPasswordRecoveryRepository,
) : IPasswordRecoveryClearExistingProcessUC {
	/**
	 * Nothing is checked or returned beyond what the repository call gives.
	 */
	override suspend fun invoke() = passwordRecoveryRepository.clearExistingPasswordRecoveryProcess()
}
