/*
 * Declares a suspending, parameterless use case that returns an Optional of String.
 */
package com.solrerix.domain.password_recovery.api

import com.solrerix.core.common.data.Optional

interface IPasswordRecoveryGetHelpUC {
	suspend operator fun invoke(): Optional<String>
}
