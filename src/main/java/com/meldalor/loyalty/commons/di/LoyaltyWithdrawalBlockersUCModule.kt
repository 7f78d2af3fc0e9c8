package com.meldalor.loyalty.commons.di

import com.meldalor.loyalty.api.domain.usecase.ILoyaltyWithdrawalBlockersUC
import com.meldalor.loyalty.commons.domain.controller.ILoyaltyController
import com.meldalor.loyalty.commons.domain.usecase.LoyaltyWithdrawalBlockersUC
import dagger.Module
import dagger.Provides

/** Provides the withdrawal screen's loyalty blockers use case on the shared loyalty controller. */
@Module
class LoyaltyWithdrawalBlockersUCModule {

    @Provides
    fun provideLoyaltyMenuItemsUC(loyaltyController: ILoyaltyController): ILoyaltyWithdrawalBlockersUC =
        LoyaltyWithdrawalBlockersUC(loyaltyController)
}
