/*
 * Dagger module that makes requests for INativeRulesViewDelegateFactory resolve to
 * NativeRulesViewDelegateFactory.
 */
package com.solrerix.ui.native_content.impl.di

import com.solrerix.ui.native_content.api.INativeRulesViewDelegateFactory
import com.solrerix.ui.native_content.impl.rules.NativeRulesViewDelegateFactory

import dagger.Binds
import dagger.Module

@Module
interface FooterFragmentModule {
    @Binds
    fun bindNativeRulesViewDelegateFactory(
        factory: NativeRulesViewDelegateFactory,
    ): INativeRulesViewDelegateFactory
}
