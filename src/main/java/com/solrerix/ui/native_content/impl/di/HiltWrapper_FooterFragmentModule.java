/*
 * Dagger module whose only content is the inclusion of FooterFragmentModule.
 */
package com.solrerix.ui.native_content.impl.di;

import dagger.Module;

@Module(
    includes = {
        FooterFragmentModule.class
    }
)
public final class HiltWrapper_FooterFragmentModule {
}
