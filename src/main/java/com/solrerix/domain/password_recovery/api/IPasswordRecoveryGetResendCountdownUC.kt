package com.solrerix.domain.password_recovery.api

import com.solrerix.domain.password_recovery.model.ResendCountdown
import kotlinx.coroutines.flow.Flow

/** The seconds left until the code may be sent again, counted down while the code is awaited. */
interface IPasswordRecoveryGetResendCountdownUC {
	operator fun invoke(): Flow<ResendCountdown>
}
