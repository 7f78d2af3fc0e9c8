/*
 * Cancels the current password recovery process using the language of the first locale the locale
 * repository emits, then calls clearExistingPasswordRecoveryProcess and returns the cancel result.
 */
package com.solrerix.domain.password_recovery.impl

import com.solrerix.core.common.data.FResult
import com.solrerix.data.locale.api.ILocaleRepository
import com.solrerix.data.password_recovery.api.IPasswordRecoveryRepository
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryCancelProcessUC
import com.solrerix.domain.password_recovery.model.PasswordRecoveryProcessState
import javax.inject.Inject
import kotlinx.coroutines.flow.first

class PasswordRecoveryCancelProcessUC @Inject constructor(
	private val passwordRecoveryRepository: IPasswordRecoveryRepository,
	private val localeRepository: ILocaleRepository,
) : IPasswordRecoveryCancelProcessUC {

	override suspend fun invoke(): FResult<PasswordRecoveryProcessState> {
		// Because this is `.also`, clearing runs even when cancelProcess returns a failure, and
		// whatever clearing returns is discarded.
		return localeRepository.getLocale().first().language
			.let { language -> passwordRecoveryRepository.cancelProcess(language) }
			.also { passwordRecoveryRepository.clearExistingPasswordRecoveryProcess() }
	}
}
