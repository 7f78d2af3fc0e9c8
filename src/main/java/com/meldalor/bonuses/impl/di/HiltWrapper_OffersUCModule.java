/*
 * Dagger module declaring no bindings; it only includes OffersUCModule.
 */
package com.meldalor.bonuses.impl.di;

@dagger.Module(
    includes = OffersUCModule.class
)
public final class HiltWrapper_OffersUCModule {
}
