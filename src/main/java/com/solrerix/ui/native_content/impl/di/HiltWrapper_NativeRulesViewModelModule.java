/*
 * Dagger module whose only content is the inclusion of NativeRulesViewModelModule.
 */
package com.solrerix.ui.native_content.impl.di;

import dagger.Module;

@Module(
    includes = {
        NativeRulesViewModelModule.class
    }
)
public final class HiltWrapper_NativeRulesViewModelModule {
}
