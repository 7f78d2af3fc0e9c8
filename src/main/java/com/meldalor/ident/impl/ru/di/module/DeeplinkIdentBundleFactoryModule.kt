package com.meldalor.ident.impl.ru.di.module

import com.meldalor.ident.commons.rubettery.domain.factory.BaseDeeplinkIdentBundleFactory
import dagger.Module
import dagger.Provides

/** The identification deep links' bundle factory (nothing consumes it). */
@Module
class DeeplinkIdentBundleFactoryModule {

    @Provides
    fun provideDeeplinkIdentBundleFactory(): BaseDeeplinkIdentBundleFactory = BaseDeeplinkIdentBundleFactory()
}
