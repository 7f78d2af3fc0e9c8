package com.solrerix.domain.password_recovery.api

/** Forgets the current process without asking the server. */
interface IPasswordRecoveryClearExistingProcessUC {
	suspend operator fun invoke()
}
