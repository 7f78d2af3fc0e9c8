/*
 * Binds the colour resolver interface for VerificationStatus to a new
 * VerificationStatusDescriptionColorResolver; the resolver holds no state, so a fresh instance per
 * request gives the same colours.
 */
package com.meldalor.ident.impl.ru.di.module

import com.meldalor.ident.api.domain.datasource.IVerificationStatusDescriptionColorResolver
import com.meldalor.ident.commons.rubettery.domain.VerificationStatus
import com.meldalor.ident.impl.ru.data.VerificationStatusDescriptionColorResolver
import dagger.Module
import dagger.Provides

/** The colours of the RU apps' verification statuses. */
@Module
class VerificationStatusDescriptionColorResolverModule {

    @Provides
    fun provideVerificationStatusDescriptionColorResolver(): IVerificationStatusDescriptionColorResolver<VerificationStatus> =
        VerificationStatusDescriptionColorResolver()
}
