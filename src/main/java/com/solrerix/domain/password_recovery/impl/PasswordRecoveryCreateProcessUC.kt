/*
 * Starts a password recovery process without a captcha. It reads the first emitted locale and
 * passes its language, the recovery type and the input to the repository's createProcess.
 */
package com.solrerix.domain.password_recovery.impl

import com.solrerix.core.common.data.FResult
import com.solrerix.data.locale.api.ILocaleRepository
import com.solrerix.data.password_recovery.api.IPasswordRecoveryRepository
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryCreateProcessUC
import com.solrerix.domain.password_recovery.model.PasswordRecoveryProcessState
import com.solrerix.domain.password_recovery.model.PasswordRecoveryType
import javax.inject.Inject
import kotlinx.coroutines.flow.first

class PasswordRecoveryCreateProcessUC @Inject constructor(
	private val passwordRecoveryRepository: IPasswordRecoveryRepository,
	private val localeRepository: ILocaleRepository,
) : IPasswordRecoveryCreateProcessUC {

	override suspend fun invoke(
		recoveryType: PasswordRecoveryType,
		input: String,
	): FResult<PasswordRecoveryProcessState> {
		val locale = localeRepository.getLocale().first()
		return locale.language.let { language ->
			passwordRecoveryRepository.createProcess(language, recoveryType, input, null)
		}
	}
}
