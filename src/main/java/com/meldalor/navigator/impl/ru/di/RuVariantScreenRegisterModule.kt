package com.meldalor.navigator.impl.ru.di

import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.navigation.commons.IAppVariantScreenRegister
import dagger.Module
import dagger.Provides

/**
 * The RU variant's screen register, for its committed factory. The register has no members, so
 * the three dependencies the factory passes are not read.
 */
@Module
object RuVariantScreenRegisterModule {

    @Provides
    fun provideAppVariantScreenRegister(
        contentRepository: IContentRepositoryRx,
        appMetaInfo: IAppMetaInfo,
        appFeatures: IAppFeatures,
    ): IAppVariantScreenRegister = object : IAppVariantScreenRegister {}
}
