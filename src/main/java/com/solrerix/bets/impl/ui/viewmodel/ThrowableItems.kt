/*
 * Logs a throwable, wraps it as a fallible instance and posts the error state items the mapper
 * returns; a null result posts nothing.
 */
package com.solrerix.bets.impl.ui.viewmodel

import com.meldalor.core.commons.ext.asFallibleInstance

import timber.log.Timber

internal class ThrowableItems(
		private val viewModel: BettingHistoryViewModel
) : @kotlin.ParameterName(name = "e") Function1<Throwable, Unit> {
		override fun invoke(e: Throwable) {
				Timber.e(e)
				viewModel
						.betHistoryToVOMapper
						.mapErrorState(e.asFallibleInstance())
						?.apply(viewModel.items::postValue)
		}
}
