/*
 * Takes a Disposable it does not use and posts a one-item list holding a sponsor loading entry,
 * built from the view model's next sponsor logo, app variant and next flag loader.
 */
package com.solrerix.bets.impl.ui.viewmodel

import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingVO

import io.reactivex.disposables.Disposable

import kotlin.collections.listOf

internal class SponsorLoadingItems(
		private val viewModel: BettingHistoryViewModel
) : @kotlin.ParameterName(name = "disposable") Function1<Disposable, Unit> {
		override fun invoke(disposable: Disposable) {
				viewModel.items.postValue(listOf(SponsorLoadingVO(
						sponsorLogo = viewModel.sponsorLogoProvider.nextLogo,
						appVariant = viewModel.appMetaInfo.appVariant,
						flagLoaderVO = viewModel.favouriteTeamFlagLoaderProvider.nextFlagLoaderVO
				)))
		}
}
