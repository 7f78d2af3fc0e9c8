/*
 * Gives the recovery type saved with the process, or a default type.
 */
package com.solrerix.domain.password_recovery.impl

import com.solrerix.data.password_recovery.api.IPasswordRecoveryRepository
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryGetSavedRecoveryTypeUC
import com.solrerix.domain.password_recovery.model.PasswordRecoveryType
import javax.inject.Inject

/**
 * Unlike the saved login this never returns null, so a saved PHONE and no saved type look the same
 * to callers.
 */
class PasswordRecoveryGetSavedRecoveryTypeUC @Inject constructor(
	private val passwordRecoveryRepository: IPasswordRecoveryRepository,
) : IPasswordRecoveryGetSavedRecoveryTypeUC {
	/** With nothing saved, the phone, which the create-process screen also starts with. */
	override suspend fun invoke(): PasswordRecoveryType =
		passwordRecoveryRepository.getSavedRecoveryType() ?: PasswordRecoveryType.PHONE
}
