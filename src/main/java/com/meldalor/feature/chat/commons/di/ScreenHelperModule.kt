/*
 * Dagger module that builds a ScreenByTypeHelper from five injected dependencies, so callers get
 * the helper without wiring its app, theme, device and info page inputs themselves.
 */
package com.meldalor.feature.chat.commons.di

import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.commons.domain.datasource.IInfoPageDataSource
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.helper.ScreenByTypeHelper
import dagger.Module
import dagger.Provides

@Module
class ScreenHelperModule {

    /**
     * Not scoped, so Dagger calls this each time the helper is requested and a new instance is
     * made.
     */
    @Provides
    fun provideScreenByTypeHelper(
        appFeatures: IAppFeatures,
        infoPageDataSource: IInfoPageDataSource,
        themeManager: IThemeManager,
        appInfo: IAppMetaInfo,
        deviceInfo: IDeviceInfo
    ): ScreenByTypeHelper {

        return ScreenByTypeHelper(
            appFeatures = appFeatures,
            appMetaInfo = appInfo,
            infoPageDataSource = infoPageDataSource,
            themeManager = themeManager,
            deviceInfo = deviceInfo
        )
    }
}
