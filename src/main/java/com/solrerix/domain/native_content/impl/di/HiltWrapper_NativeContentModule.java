/*
 * Dagger module with no bindings of its own, existing only to include NativeContentModule.
 */
package com.solrerix.domain.native_content.impl.di;

import dagger.Module;

@Module(
    includes = NativeContentModule.class
)
public final class HiltWrapper_NativeContentModule {
}
