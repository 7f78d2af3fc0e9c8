/*
 * Gives the new card page its view model, fetched through ViewModelProviders with a
 * SimpleViewModelFactory, so it is kept in NewCardWalletFragment's ViewModelStore. It hands over
 * the new card use case, the scopes and schedulers, and the flow's shared router. It also hands
 * over the app info, logo and flag providers, currency formatter, footer delegate and feature
 * flags.
 */
package com.meldalor.paymentsettings.impl.fon.di.module.child.newcardwallet

import androidx.lifecycle.ViewModelProviders
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ui.viewmodel.factory.SimpleViewModelFactory
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.paymentsettings.commons.domain.routing.IDepositSettingsRouter
import com.meldalor.paymentsettings.commons.ui.usecase.INewCardWalletUC
import com.meldalor.paymentsettings.impl.fon.ui.view.newcardwallet.NewCardWalletFragment
import com.meldalor.paymentsettings.impl.fon.ui.viewmodel.newcardwallet.INewCardWalletViewModel
import com.meldalor.paymentsettings.impl.fon.ui.viewmodel.newcardwallet.NewCardWalletViewModel
import dagger.Module
import dagger.Provides

/** The new card page's view model, kept in the fragment's ViewModelStore. */
@Module
class NewCardWalletModule {

    /**
     * The parameter order differs from the constructor's: there schedulers come before scopes, and
     * appMetaInfo comes after the flag provider.
     */
    @Provides
    fun provideViewModel(
        fragment: NewCardWalletFragment,
        newCardWalletUC: INewCardWalletUC,
        scopes: IScopesProvider,
        schedulers: ISchedulerProvider,
        router: IDepositSettingsRouter,
        appMetaInfo: IAppMetaInfo,
        sponsorLogoProvider: ISponsorLogoProvider,
        favouriteTeamFlagLoaderProvider: IFavoriteFlagLoaderProvider,
        currencyFormatter: ICurrencyFormatter,
        footerVMDelegate: IFooterVMDelegate,
        appFeatures: IAppFeatures,
    ): INewCardWalletViewModel =
        ViewModelProviders.of(
            fragment,
            SimpleViewModelFactory(
                SimpleViewModelFactory.Provider(NewCardWalletViewModel::class.java) {
                    // Called only when the store holds no NewCardWalletViewModel. Later calls,
                    // such as after a rotation, return the stored one and ignore these arguments.
                    NewCardWalletViewModel(schedulers, scopes, newCardWalletUC, router, sponsorLogoProvider,
                        favouriteTeamFlagLoaderProvider, appMetaInfo, currencyFormatter, footerVMDelegate, appFeatures)
                }
            )
        ).get(NewCardWalletViewModel::class.java)
}
