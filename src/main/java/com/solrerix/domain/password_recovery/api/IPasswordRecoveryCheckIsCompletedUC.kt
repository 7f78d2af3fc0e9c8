package com.solrerix.domain.password_recovery.api

import com.solrerix.core.common.data.FResult
import kotlin.time.Duration

/** Polls the current process every [interval] until it is completed or a call fails. */
interface IPasswordRecoveryCheckIsCompletedUC {
	suspend operator fun invoke(interval: Duration): FResult<Unit>
}
