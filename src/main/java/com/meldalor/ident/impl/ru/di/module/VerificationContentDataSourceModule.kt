/*
 * Builds one VerificationContentDataSource from the content repository and the colour resolver
 * bound elsewhere, then exposes that same object under a second, star-projected type. The wildcard
 * provider takes the typed binding as its parameter, so both keys go through a single construction
 * path.
 */
package com.meldalor.ident.impl.ru.di.module

import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.ident.api.domain.datasource.IVerificationContentDataSource
import com.meldalor.ident.api.domain.datasource.IVerificationStatusDescriptionColorResolver
import com.meldalor.ident.commons.rubettery.domain.VerificationStatus
import com.meldalor.ident.commons.rubettery.domain.VerificationStatusDescription
import com.meldalor.ident.impl.ru.data.VerificationContentDataSource
import dagger.Module
import dagger.Provides

/**
 * The verification statuses' content of the RU apps: typed for this app's statuses ("Certain") and
 * for code that works with any status type.
 */
@Module
class VerificationContentDataSourceModule {

    /**
     * No scope annotation is given, so Dagger calls this for each request; each new instance
     * starts with no loaded entries and reads the repository's prepared entries until it loads.
     */
    @Provides
    fun provideVerificationControllerCertain(
        contentRepository: IContentRepositoryRx,
        colorResolver: IVerificationStatusDescriptionColorResolver<VerificationStatus>
    ): IVerificationContentDataSource<VerificationStatus, VerificationStatusDescription> =
        VerificationContentDataSource(contentRepository, colorResolver)

    /**
     * Returns its argument unchanged and adds no behaviour of its own.
     */
    @Provides
    fun provideVerificationController(
        verificationContentDataSource: IVerificationContentDataSource<VerificationStatus, VerificationStatusDescription>
    ): IVerificationContentDataSource<*, *> = verificationContentDataSource
}
