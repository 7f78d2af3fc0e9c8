/*
 * Dagger module with no bindings of its own, existing only to include
 * MandatoryBookmakerBannersModule.
 */
package com.solrerix.domain.mandatorybookmakerbanners.impl.di;

import dagger.Module;

@Module(
    includes = MandatoryBookmakerBannersModule.class
)
public final class HiltWrapper_MandatoryBookmakerBannersModule {
}
