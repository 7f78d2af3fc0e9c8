/*
 * Exposes the repository's password-recovery state flow as a use case.
 */
package com.solrerix.domain.password_recovery.impl

import com.solrerix.data.password_recovery.api.IPasswordRecoveryRepository
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryGetProcessStateUC
import com.solrerix.domain.password_recovery.model.PasswordRecoveryProcessState
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject

class PasswordRecoveryGetProcessStateUC @Inject constructor(
	private val passwordRecoveryRepository: IPasswordRecoveryRepository,
) : IPasswordRecoveryGetProcessStateUC {
	/**
	 * No mapping or filtering: collectors see exactly the repository's states, the same flow the
	 * resend countdown reads.
	 */
	override fun invoke(): Flow<PasswordRecoveryProcessState> = passwordRecoveryRepository.currentProcessState
}
