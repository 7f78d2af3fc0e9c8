/*
 * Declares the contract for starting a password recovery process from only a captcha JSON object.
 */
package com.solrerix.domain.password_recovery.api

import com.solrerix.core.common.data.FResult
import com.solrerix.domain.password_recovery.model.PasswordRecoveryProcessState
import com.google.gson.JsonObject

interface IPasswordRecoveryCreateProcessWithCaptchaUC {
	suspend operator fun invoke(captcha: JsonObject): FResult<PasswordRecoveryProcessState>
}
