/*
 * Shared error callback that only logs the throwable through Timber.
 */
package com.solrerix.bets.impl.ui.viewmodel

import timber.log.Timber

internal object LogErrorHandler : @kotlin.ParameterName(name = "e") Function1<Throwable, Unit> {
		override fun invoke(e: Throwable) {
				Timber.e(e)
		}
}
