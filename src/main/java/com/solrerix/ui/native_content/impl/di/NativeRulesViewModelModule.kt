/*
 * Dagger module that binds INativeRulesVMDelegate to NativeRulesVMDelegate, which Dagger builds
 * through its @Inject constructor.
 */
package com.solrerix.ui.native_content.impl.di

import com.solrerix.ui.native_content.api.INativeRulesVMDelegate
import com.solrerix.ui.native_content.impl.rules.NativeRulesVMDelegate

import dagger.Binds
import dagger.Module

@Module
interface NativeRulesViewModelModule {

    @Binds
    fun bindNativeRulesVMDelegate(vmDelegate: NativeRulesVMDelegate): INativeRulesVMDelegate
}
