/*
 * Binds GetPayloadForDeepLinkUC as the IGetPayloadForDeepLinkUC that the intent handler provider
 * asks for.
 */
package com.meldalor.navigation.commons.di

import com.meldalor.navigation.commons.domain.usecase.GetPayloadForDeepLinkUC
import com.meldalor.navigation.commons.domain.usecase.IGetPayloadForDeepLinkUC
import dagger.Binds
import dagger.Module

@Module
internal abstract class UseCasesModule {

    @Binds
    abstract fun bindGetPayloadForDeeplinkUC(impl: GetPayloadForDeepLinkUC): IGetPayloadForDeepLinkUC
}
