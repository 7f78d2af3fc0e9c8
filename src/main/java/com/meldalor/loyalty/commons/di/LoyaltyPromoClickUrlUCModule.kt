/*
 * Dagger module that binds IGetLoyaltyPromoClickUrlUC to GetLoyaltyPromoClickUrlUC; the binding
 * has no scope, so sharing depends on how the implementation itself is scoped.
 */
package com.meldalor.loyalty.commons.di

import com.meldalor.loyalty.api.domain.usecase.IGetLoyaltyPromoClickUrlUC
import com.meldalor.loyalty.commons.domain.usecase.GetLoyaltyPromoClickUrlUC
import dagger.Binds
import dagger.Module

@Module
interface LoyaltyPromoClickUrlUCModule {
    @Binds
    fun bindGetLoyaltyPromoClickUrlUC(impl: GetLoyaltyPromoClickUrlUC
    ): IGetLoyaltyPromoClickUrlUC
}
