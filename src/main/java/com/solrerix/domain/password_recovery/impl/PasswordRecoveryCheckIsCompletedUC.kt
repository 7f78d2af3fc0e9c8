/*
 * Polls the repository until it reports the recovery process as completed. It reads the locale
 * once and waits the given interval before every check. It stops at the first failure or the first
 * true.
 */
package com.solrerix.domain.password_recovery.impl

import com.solrerix.core.common.data.FResult
import com.solrerix.core.common.ext.ignoreData
import com.solrerix.data.locale.api.ILocaleRepository
import com.solrerix.data.password_recovery.api.IPasswordRecoveryRepository
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryCheckIsCompletedUC
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlin.time.Duration
import kotlinx.coroutines.delay

class PasswordRecoveryCheckIsCompletedUC @Inject constructor(
	private val passwordRecoveryRepository: IPasswordRecoveryRepository,
	private val localeRepository: ILocaleRepository,
) : IPasswordRecoveryCheckIsCompletedUC {

	override suspend fun invoke(interval: Duration): FResult<Unit> {
		val locale = localeRepository.getLocale().first()
		// The first check also waits, so even an already finished process is reported only after
		// one interval.
		delay(interval)
		var result: FResult<Boolean> = locale.language.let { language ->
			passwordRecoveryRepository.checkProcessIsCompleted(language)
		}
		// It loops only while checks succeed with false, with no attempt limit. For example,
		// false, false, true gives three delays and three checks.
		while (result is FResult.Success && !result.data) {
			delay(interval)
			result = locale.language.let { language ->
				passwordRecoveryRepository.checkProcessIsCompleted(language)
			}
		}
		// Success or failure is kept, and the boolean is dropped.
		return result.ignoreData()
	}
}
