/*
 * Runs on subscription. When loading is requested, it posts a bundle whose entities are replaced
 * by a single sponsor loading placeholder.
 */
package com.meldalor.top.impl.fon.ui.viewmodel

import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingVO
import com.meldalor.top.impl.fon.ui.data.TopBundleVO
import io.reactivex.disposables.Disposable

private class LoadingBundleUpdater(
    private val withLoading: Boolean,
    private val viewModel: TopViewModel
) : (Disposable) -> Unit {
    override fun invoke(disposable: Disposable) {
        // With withLoading false, subscribing leaves the bundle untouched.
        if (withLoading) {
            // Falls back to the default bundle when no value is present yet. copy keeps every
            // other field of the bundle.
            val bundle: TopBundleVO = viewModel.bundleVO.value ?: viewModel.getDefaultBundle()
            viewModel.bundleVO.postValue(
                bundle.copy(
                    entities = listOf(
                        SponsorLoadingVO(
                            sponsorLogo = viewModel.sponsorLogoProvider.nextLogo,
                            appVariant = viewModel.appMetaInfo.appVariant,
                            flagLoaderVO = viewModel.favouriteTeamFlagLoaderProvider.nextFlagLoaderVO
                        )
                    )
                )
            )
        }
    }
}
