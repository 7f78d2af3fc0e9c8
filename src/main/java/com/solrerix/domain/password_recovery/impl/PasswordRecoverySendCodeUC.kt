/*
 * Submits the entered confirmation code to the repository together with the current locale's
 * language.
 */
package com.solrerix.domain.password_recovery.impl

import com.solrerix.core.common.data.FResult
import com.solrerix.domain.password_recovery.model.PasswordRecoveryProcessState
import com.solrerix.data.locale.api.ILocaleRepository
import kotlinx.coroutines.flow.first
import com.solrerix.data.password_recovery.api.IPasswordRecoveryRepository
import com.solrerix.domain.password_recovery.api.IPasswordRecoverySendCodeUC
import javax.inject.Inject

class PasswordRecoverySendCodeUC @Inject constructor(
	private val passwordRecoveryRepository: IPasswordRecoveryRepository,
	private val localeRepository: ILocaleRepository,
) : IPasswordRecoverySendCodeUC {
	/**
	 * The code string is forwarded untouched, with no trimming or format check; a wrong code shows
	 * up only in the repository's result.
	 */
	override suspend fun invoke(code: String): FResult<PasswordRecoveryProcessState> =
		passwordRecoveryRepository.sendCode(localeRepository.getLocale().first().language, code)
}
