/*
 * Starts a password recovery process with a captcha, taking the other request fields from saved
 * state instead of arguments. The recovery type and login come from their own use cases, and the
 * language comes from the first emitted locale. The request therefore reuses whatever type and
 * login were saved earlier.
 */
package com.solrerix.domain.password_recovery.impl

import com.solrerix.core.common.data.FResult
import com.solrerix.data.locale.api.ILocaleRepository
import com.solrerix.data.password_recovery.api.IPasswordRecoveryRepository
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryCreateProcessWithCaptchaUC
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryGetSavedLoginUC
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryGetSavedRecoveryTypeUC
import com.solrerix.domain.password_recovery.model.PasswordRecoveryProcessState
import com.google.gson.JsonObject
import javax.inject.Inject
import kotlinx.coroutines.flow.first

class PasswordRecoveryCreateProcessWithCaptchaUC @Inject constructor(
	private val passwordRecoveryRepository: IPasswordRecoveryRepository,
	private val localeRepository: ILocaleRepository,
	private val getSavedLoginUC: IPasswordRecoveryGetSavedLoginUC,
	private val getSavedRecoveryTypeUC:
	IPasswordRecoveryGetSavedRecoveryTypeUC,
) : IPasswordRecoveryCreateProcessWithCaptchaUC {

	override suspend fun invoke(captcha: JsonObject): FResult<PasswordRecoveryProcessState> {
		val locale = localeRepository.getLocale().first()
		val type = getSavedRecoveryTypeUC()
		// A missing saved login becomes an empty string, so the request is still sent instead of
		// stopping here.
		val input = getSavedLoginUC() ?: ""

		// This uses the same createProcess call as the plain flow, only with the captcha filled
		// in.
		return locale.language.let { language ->
			passwordRecoveryRepository.createProcess(language, type, input, captcha)
		}
	}
}
