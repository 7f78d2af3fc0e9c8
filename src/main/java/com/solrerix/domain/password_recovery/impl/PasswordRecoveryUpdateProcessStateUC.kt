/*
 * Asks the repository to reload the recovery process state in the current locale's language.
 */
package com.solrerix.domain.password_recovery.impl

import com.solrerix.core.common.data.FResult
import com.solrerix.data.locale.api.ILocaleRepository
import kotlinx.coroutines.flow.first
import com.solrerix.data.password_recovery.api.IPasswordRecoveryRepository
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryUpdateProcessStateUC
import javax.inject.Inject

class PasswordRecoveryUpdateProcessStateUC @Inject constructor(
	private val passwordRecoveryRepository: IPasswordRecoveryRepository,
	private val localeRepository: ILocaleRepository,
) : IPasswordRecoveryUpdateProcessStateUC {
	/**
	 * Gives only success or failure, with no process state, unlike the send, resend and
	 * set-password calls.
	 */
	override suspend fun invoke(): FResult<Unit> =
		passwordRecoveryRepository.updateProcessState(localeRepository.getLocale().first().language)
}
