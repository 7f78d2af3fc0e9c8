/*
 * Reads the password-recovery help link from a CMS settings entry found by alias.
 */
package com.solrerix.domain.password_recovery.impl

import com.solrerix.core.common.data.FResult
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.data.content.api.IContentRepository
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryGetHelpUC
import javax.inject.Inject

/**
 * Failure details are dropped here: callers only learn whether a link is available.
 */
class PasswordRecoveryGetHelpUC @Inject constructor(
	private val contentRepository: IContentRepository,
) : IPasswordRecoveryGetHelpUC {
	/** The help-article link kept in the CMS settings; none when the entry is missing or fails. */
	override suspend fun invoke(): Optional<String> =
		when (val result = contentRepository.getEntryByAlias(HELP_ALIAS, IContentRepository.CLASS_SETTING)) {
			is FResult.Success -> Optional.of(result.data.toNullable()?.getOptionalString())
			is FResult.Error -> None
		}

	/**
	 * Alias of the settings entry; a different value points the lookup at another CMS entry.
	 */
	private companion object {
		const val HELP_ALIAS = "passwordRecoveryHelp"
	}
}
