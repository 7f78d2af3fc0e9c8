/*
 * Dagger module that binds ILoyaltyProgressesUC to LoyaltyProgressesUC as a singleton, so every
 * injection in a component shares one instance.
 */
package com.meldalor.loyalty.commons.di

import com.meldalor.loyalty.api.domain.usecase.ILoyaltyProgressesUC
import com.meldalor.loyalty.commons.domain.usecase.LoyaltyProgressesUC
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
interface LoyaltyProgressesUCModule {
    @Binds
    @Singleton
    fun bindLoyaltyProgressesUC(impl: LoyaltyProgressesUC): ILoyaltyProgressesUC
}
