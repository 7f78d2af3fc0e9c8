/*
 * Exposes the repository's password-recovery error events to callers without changes.
 */
package com.solrerix.domain.password_recovery.impl

import com.solrerix.data.password_recovery.api.IPasswordRecoveryRepository
import com.solrerix.core.common.data.Optional
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryGetProcessErrorEventUC
import com.solrerix.domain.password_recovery.model.PasswordRecoveryErrorEvent
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject

class PasswordRecoveryGetProcessErrorEventUC @Inject constructor(
	private val passwordRecoveryRepository: IPasswordRecoveryRepository,
) : IPasswordRecoveryGetProcessErrorEventUC {
	/**
	 * Each call returns the repository's flow as it stands, so how events reach late or multiple
	 * collectors is decided by that flow.
	 */
	override fun invoke(): Flow<Optional<PasswordRecoveryErrorEvent>> = passwordRecoveryRepository.processErrorEvent
}
