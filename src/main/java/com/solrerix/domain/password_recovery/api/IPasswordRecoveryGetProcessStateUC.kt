package com.solrerix.domain.password_recovery.api

import com.solrerix.domain.password_recovery.model.PasswordRecoveryProcessState
import kotlinx.coroutines.flow.Flow

/** The state of the current process, now and after each change. */
interface IPasswordRecoveryGetProcessStateUC {
	operator fun invoke(): Flow<PasswordRecoveryProcessState>
}
