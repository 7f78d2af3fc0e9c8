package com.solrerix.domain.password_recovery.api

/** The contact the saved process was started with, if any. */
interface IPasswordRecoveryGetSavedLoginUC {
	suspend operator fun invoke(): String?
}
