/*
 * Builds the new card use case from the card wallet's repository, the session watcher and the
 * schedulers, together with a NewCardWalletMapper.
 */
package com.meldalor.paymentsettings.impl.fon.di.module.child.newcardwallet

import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider
import com.meldalor.paymentsettings.commons.domain.newcardwallet.repository.INewCardWalletRepository
import com.meldalor.paymentsettings.commons.ui.usecase.INewCardWalletUC
import com.meldalor.paymentsettings.commons.ui.usecase.NewCardWalletUC
import com.meldalor.paymentsettings.commons.ui.usecase.mapper.NewCardWalletMapper
import dagger.Module
import dagger.Provides

/** The new card screen's use case over the card wallet's add call, its answer mapped as the deposit form is. */
@Module
class NewCardWalletUCModule {

    /**
     * The logo and flag providers, app info, formatter and features are taken only to build the
     * mapper, which needs them to draw a form answer as the deposit form is drawn. No scope is
     * declared, so each injection builds a new use case and mapper.
     */
    @Provides
    fun provideNewCardWalletUC(
        repository: INewCardWalletRepository,
        sessionWatcher: ISessionController.Watcher,
        scheduler: ISchedulerProvider,
        sponsorLogoProvider: ISponsorLogoProvider,
        favouriteTeamFlagLoaderProvider: IFavoriteFlagLoaderProvider,
        appMetaInfo: IAppMetaInfo,
        currencyFormatter: ICurrencyFormatter,
        appFeatures: IAppFeatures,
    ): INewCardWalletUC = NewCardWalletUC(
        repository,
        sessionWatcher,
        scheduler,
        NewCardWalletMapper(sponsorLogoProvider, favouriteTeamFlagLoaderProvider, appMetaInfo, currencyFormatter, appFeatures)
    )
}
