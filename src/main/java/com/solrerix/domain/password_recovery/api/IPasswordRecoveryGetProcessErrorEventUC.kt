package com.solrerix.domain.password_recovery.api

import com.solrerix.core.common.data.Optional
import com.solrerix.domain.password_recovery.model.PasswordRecoveryErrorEvent
import kotlinx.coroutines.flow.Flow

/** The errors of the current process, each once. */
interface IPasswordRecoveryGetProcessErrorEventUC {
	operator fun invoke(): Flow<Optional<PasswordRecoveryErrorEvent>>
}
