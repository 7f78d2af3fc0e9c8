/*
 * Derives a per-second resend countdown from the password-recovery state flow.
 */
package com.solrerix.domain.password_recovery.impl

import com.solrerix.data.password_recovery.api.IPasswordRecoveryRepository
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryGetResendCountdownUC
import com.solrerix.domain.password_recovery.model.PasswordRecoveryProcessState
import com.solrerix.domain.password_recovery.model.ResendCountdown
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transformLatest
import javax.inject.Inject

class PasswordRecoveryGetResendCountdownUC @Inject constructor(
	private val passwordRecoveryRepository: IPasswordRecoveryRepository,
) : IPasswordRecoveryGetResendCountdownUC {
	/** Counts each new wait for the code down from its resend interval, a second a step, to Ready. */
	override fun invoke(): Flow<ResendCountdown> =
		passwordRecoveryRepository.currentProcessState.transformLatest { state ->
			if (state !is PasswordRecoveryProcessState.WaitForSmsCode) return@transformLatest
			// transformLatest cancels a running count when a new state arrives, and a state other
			// than WaitForSmsCode emits nothing, so collectors keep the last value. An interval of
			// 3 emits Remainder 3, 2, 1, then Ready after three seconds; an interval of 0 or less
			// skips the loop and emits Ready at once.
			for (left in state.resendSmsInterval downTo 1) {
				emit(ResendCountdown.Remainder(left))
				delay(1000)
			}
			emit(ResendCountdown.Ready)
		}
}
