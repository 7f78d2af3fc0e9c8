/*
 * Sets the new password through the repository, tagged with the current locale's language.
 */
package com.solrerix.domain.password_recovery.impl

import com.solrerix.core.common.data.FResult
import com.solrerix.domain.password_recovery.model.PasswordRecoveryProcessState
import com.solrerix.data.locale.api.ILocaleRepository
import kotlinx.coroutines.flow.first
import com.solrerix.data.password_recovery.api.IPasswordRecoveryRepository
import com.solrerix.domain.password_recovery.api.IPasswordRecoverySetPasswordUC
import javax.inject.Inject

class PasswordRecoverySetPasswordUC @Inject constructor(
	private val passwordRecoveryRepository: IPasswordRecoveryRepository,
	private val localeRepository: ILocaleRepository,
) : IPasswordRecoverySetPasswordUC {
	/**
	 * The password goes on unchecked, so no length or content rule applies here; the locale's
	 * language is read first, then both are passed in one call.
	 */
	override suspend fun invoke(newPassword: String): FResult<PasswordRecoveryProcessState> =
		passwordRecoveryRepository.setPassword(localeRepository.getLocale().first().language, newPassword)
}
