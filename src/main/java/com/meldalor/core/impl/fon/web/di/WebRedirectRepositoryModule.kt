/*
 * Binds each web-redirect implementation to its interface for injection. The repository is a
 * singleton, so all callers share one saved URL, while the use-case binding is unscoped.
 */
package com.meldalor.core.impl.fon.web.di

import com.meldalor.core.impl.fon.web.domain.repository.IWebRedirectRepository
import com.meldalor.core.impl.fon.web.domain.repository.WebRedirectRepository
import com.meldalor.core.impl.fon.web.domain.usecases.GetExternalWebLinkByAliasUC
import com.meldalor.core.impl.fon.web.domain.usecases.IGetExternalLinkByAliasUC

import dagger.Binds
import dagger.Module

import javax.inject.Singleton

@Module
abstract class WebRedirectRepositoryModule {

    @Binds
    @Singleton
    abstract fun bindRepository(webRedirectRepository: WebRedirectRepository): IWebRedirectRepository

    @Binds
    abstract fun bindGetExternalLinkByAliasUC(uc: GetExternalWebLinkByAliasUC): IGetExternalLinkByAliasUC
}
