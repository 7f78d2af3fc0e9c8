package com.solrerix.domain.password_recovery.api

import com.solrerix.core.common.data.FResult

/** Reads the state of the current process from the server again. */
interface IPasswordRecoveryUpdateProcessStateUC {
	suspend operator fun invoke(): FResult<Unit>
}
