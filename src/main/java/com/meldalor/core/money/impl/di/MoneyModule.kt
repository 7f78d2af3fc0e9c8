package com.meldalor.core.money.impl.di

import android.content.Context
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.money.impl.domain.CurrencyFormatter
import com.meldalor.core.profile.api.domain.IProfileController
import dagger.Module
import dagger.Provides

/**
 * The currency formatter: the app's locale and the signed-in client's currency and decimals,
 * read anew on every format.
 */
@Module
class MoneyModule {

    @Provides
    fun provideCurrencyFormatter(
        localeManager: ILocaleManager,
        context: Context,
        profileWatcher: IProfileController.Watcher,
        appMetaInfo: IAppMetaInfo
    ): ICurrencyFormatter = CurrencyFormatter(
        { localeManager.locale },
        { profileWatcher.currency },
        { profileWatcher.fracSize }
    )
}
