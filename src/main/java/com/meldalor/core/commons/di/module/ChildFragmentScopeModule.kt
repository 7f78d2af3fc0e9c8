package com.meldalor.core.commons.di.module

import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ScopesProvider
import com.meldalor.core.commons.di.scopes.PerChildFragment
import dagger.Module
import dagger.Provides
import javax.inject.Named

/** A child fragment's own subscription scopes, one per injected child fragment. */
@Module
class ChildFragmentScopeModule {
    @PerChildFragment
    @Provides
    @Named("child_fragment_scopes_provider")
    fun provideChildFragmentScopesProvider(): IScopesProvider = ScopesProvider()
}
