/*
 * Dagger module that binds four native-content use cases to their interfaces, so any class that
 * injects an interface such as IParseMarkdownUC receives the matching implementation. It is
 * abstract and has only @Binds methods, so Dagger never instantiates it, and each implementation
 * type must itself be injectable by Dagger.
 */
package com.solrerix.domain.native_content.impl.di

import com.solrerix.domain.native_content.api.IGetNativeRulesUC
import com.solrerix.domain.native_content.api.IGetNativeUserPageUC
import com.solrerix.domain.native_content.api.IParseMarkdownUC
import com.solrerix.domain.native_content.impl.GetNativeButtonUC
import com.solrerix.domain.native_content.impl.GetNativeRulesUC
import com.solrerix.domain.native_content.impl.GetNativeUserPageUC
import com.solrerix.domain.native_content.impl.IGetNativeButtonUC
import com.solrerix.domain.native_content.impl.ParseMarkdownUC
import dagger.Binds
import dagger.Module

@Module
internal abstract class NativeContentModule {

    @Binds
    abstract fun bindParseMarkdownUC(impl: ParseMarkdownUC): IParseMarkdownUC

    @Binds
    abstract fun bindGetNativeUserPageUC(impl: GetNativeUserPageUC): IGetNativeUserPageUC

    @Binds
    abstract fun bindGetNativeRulesUC(impl: GetNativeRulesUC): IGetNativeRulesUC

    @Binds
    abstract fun bindGetNativeButtonUC(impl: GetNativeButtonUC): IGetNativeButtonUC

}
