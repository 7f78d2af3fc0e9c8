package com.meldalor.paymentsettings.impl.fon.di.module.child.depositsettings

import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.commons.domain.datasource.IInfoPageDataSource
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.helper.ScreenByTypeHelper
import dagger.Module
import dagger.Provides

/** The deposit settings screen's helper that opens the pages its links name by type. */
@Module
class DepositSettingsModule {

    @Provides
    fun provideScreenByTypeHelper(
        appFeatures: IAppFeatures,
        themeManager: IThemeManager,
        appMetaInfo: IAppMetaInfo,
        infoPageDataSource: IInfoPageDataSource,
        deviceInfo: IDeviceInfo,
    ): ScreenByTypeHelper = ScreenByTypeHelper(appFeatures, appMetaInfo, infoPageDataSource, themeManager, deviceInfo)
}
