package com.meldalor.loyalty.commons.di

import com.meldalor.loyalty.api.domain.usecase.ILoyaltyMenuItemsUC
import com.meldalor.loyalty.commons.domain.controller.ILoyaltyController
import com.meldalor.loyalty.commons.domain.usecase.LoyaltyMenuItemsUC
import dagger.Module
import dagger.Provides

/** Provides the drawer's loyalty menu items use case on the shared loyalty controller. */
@Module
class LoyaltyMenuItemsUCModule {

    @Provides
    fun provideLoyaltyMenuItemsUC(loyaltyController: ILoyaltyController): ILoyaltyMenuItemsUC =
        LoyaltyMenuItemsUC(loyaltyController)
}
