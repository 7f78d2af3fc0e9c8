/*
 * Tells Dagger which concrete class to supply whenever one of five loyalty use-case interfaces is
 * injected. Each abstract @Binds method pairs one implementation with its interface, and Dagger
 * generates the wiring. Each implementation must therefore itself be constructible by Dagger for
 * the graph to compile.
 */
package com.solrerix.domain.loyalty.impl.di

import com.solrerix.domain.loyalty.api.IFindWinbackBonusPromoIDUC
import com.solrerix.domain.loyalty.api.IGetAccountBonusBannersUC
import com.solrerix.domain.loyalty.api.IGetProgressBannerUrlUC
import com.solrerix.domain.loyalty.api.IHasLoyaltyRequestErrorUC
import com.solrerix.domain.loyalty.api.IUpdateLoyaltyUC
import com.solrerix.domain.loyalty.impl.FindWinbackBonusPromoIDUC
import com.solrerix.domain.loyalty.impl.GetAccountBonusBannersUC
import com.solrerix.domain.loyalty.impl.GetProgressBannerUrlUC
import com.solrerix.domain.loyalty.impl.HasLoyaltyRequestErrorUC
import com.solrerix.domain.loyalty.impl.UpdateLoyaltyUC
import dagger.Binds
import dagger.Module

@Module
internal abstract class LoyaltyModule {

    @Binds
    abstract fun bindUpdateLoyalty(uc: UpdateLoyaltyUC): IUpdateLoyaltyUC

    @Binds
    abstract fun bindGetAccountBonusBannersUC(uc: GetAccountBonusBannersUC): IGetAccountBonusBannersUC

    @Binds
    abstract fun bindFindWinbackBonusPromoIDUC(uc: FindWinbackBonusPromoIDUC): IFindWinbackBonusPromoIDUC

    @Binds
    abstract fun bindHasLoyaltyRequestErrorUC(uc: HasLoyaltyRequestErrorUC): IHasLoyaltyRequestErrorUC

    @Binds
    abstract fun bindGetProgressBannerUrlUC(uc: GetProgressBannerUrlUC): IGetProgressBannerUrlUC
}
