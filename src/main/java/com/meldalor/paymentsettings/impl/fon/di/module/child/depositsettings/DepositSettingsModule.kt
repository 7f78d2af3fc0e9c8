/*
 * Supplies the deposit settings fragment's dependencies. One is a ScreenByTypeHelper built from
 * the app's features, theme, app info, info page source and device. The other is the settings view
 * model, which takes the schedulers, scopes, use case and the flow's router, plus the logo and
 * flag providers, feature flags, app info and footer delegate.
 */
package com.meldalor.paymentsettings.impl.fon.di.module.child.depositsettings

import androidx.lifecycle.ViewModelProviders
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ui.viewmodel.factory.SimpleViewModelFactory
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.paymentsettings.commons.domain.routing.IDepositSettingsRouter
import com.meldalor.paymentsettings.commons.ui.usecase.IDepositSettingsUC
import com.meldalor.paymentsettings.impl.fon.ui.view.depositsettings.DepositSettingsFragment
import com.meldalor.paymentsettings.impl.fon.ui.viewmodel.depositsettings.DepositSettingsViewModel
import com.meldalor.paymentsettings.impl.fon.ui.viewmodel.depositsettings.IDepositSettingsViewModel
import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.commons.domain.datasource.IInfoPageDataSource
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.helper.ScreenByTypeHelper
import dagger.Module
import dagger.Provides

/**
 * The deposit settings screen's view model, kept in the fragment's ViewModelStore, and its helper that
 * opens the pages its links name by type.
 */
@Module
class DepositSettingsModule {

    /**
     * The constructor takes these in a different order from this method's parameters: the theme
     * manager comes fourth there, after the info page source.
     */
    @Provides
    fun provideScreenByTypeHelper(
        appFeatures: IAppFeatures,
        themeManager: IThemeManager,
        appMetaInfo: IAppMetaInfo,
        infoPageDataSource: IInfoPageDataSource,
        deviceInfo: IDeviceInfo,
    ): ScreenByTypeHelper = ScreenByTypeHelper(appFeatures, appMetaInfo, infoPageDataSource, themeManager, deviceInfo)

    /**
     * The view model lives in DepositSettingsFragment's ViewModelStore, so it outlives
     * configuration changes. The use case and router it gets on first creation stay with it.
     */
    @Provides
    fun provideViewModel(
        fragment: DepositSettingsFragment,
        schedulers: ISchedulerProvider,
        scopes: IScopesProvider,
        uC: IDepositSettingsUC,
        router: IDepositSettingsRouter,
        sponsorLogoProvider: ISponsorLogoProvider,
        favouriteTeamFlagLoaderProvider: IFavoriteFlagLoaderProvider,
        appFeatures: IAppFeatures,
        appMetaInfo: IAppMetaInfo,
        footerVMDelegate: IFooterVMDelegate,
    ): IDepositSettingsViewModel =
        ViewModelProviders.of(
            fragment,
            SimpleViewModelFactory(
                SimpleViewModelFactory.Provider(DepositSettingsViewModel::class.java) {
                    // Runs only when the store has no DepositSettingsViewModel. Arguments are
                    // passed by position, so their order must match the constructor's.
                    DepositSettingsViewModel(schedulers, scopes, uC, router, sponsorLogoProvider,
                        favouriteTeamFlagLoaderProvider, appFeatures, appMetaInfo, footerVMDelegate)
                }
            )
        ).get(DepositSettingsViewModel::class.java)
}
