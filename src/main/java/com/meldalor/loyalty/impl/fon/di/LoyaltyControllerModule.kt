/*
 * Dagger module that binds ILoyaltyController to one LoyaltyController instance per singleton
 * component. It builds that instance from the data source, versions repository, session, profile,
 * settings, device, feature, app-info and theme dependencies taken from the graph.
 */
package com.meldalor.loyalty.impl.fon.di

import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.profile.api.domain.IProfileSettingsController
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.version.api.domain.IVersionsRepositoryRx
import com.meldalor.loyalty.commons.domain.controller.ILoyaltyController
import com.meldalor.loyalty.commons.domain.controller.LoyaltyController
import com.meldalor.loyalty.commons.network.ILoyaltyDataSource
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class LoyaltyControllerModule {

    /**
     * Dagger supplies every parameter from the graph and checks at compile time that each one is
     * bound. Named arguments pass each dependency to the constructor parameter with the same name,
     * so the order of parameters does not matter.
     */
    @Singleton
    @Provides
    fun provideLoyaltyController(
        loyaltyDataSource: ILoyaltyDataSource,
        versionsRepository: IVersionsRepositoryRx,
        sessionWatcher: ISessionController.Watcher,
        profileWatcher: IProfileController.Watcher,
        profileSettings: IProfileSettingsController,
        deviceInfo: IDeviceInfo,
        appFeatures: IAppFeatures,
        appMetaInfo: IAppMetaInfo,
        themeManager: IThemeManager
    ): ILoyaltyController = LoyaltyController(
        loyaltyDataSource = loyaltyDataSource,
        versionsRepository = versionsRepository,
        sessionWatcher = sessionWatcher,
        profileWatcher = profileWatcher,
        profileSettings = profileSettings,
        deviceInfo = deviceInfo,
        appFeatures = appFeatures,
        appMetaInfo = appMetaInfo,
        themeManager = themeManager
    )
}
