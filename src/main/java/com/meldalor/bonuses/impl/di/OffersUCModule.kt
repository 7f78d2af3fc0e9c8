/*
 * Dagger module that supplies GetOffersUC wherever IGetOffersUC is injected.
 */
package com.meldalor.bonuses.impl.di

import com.meldalor.bonuses.api.domain.IGetOffersUC
import com.meldalor.bonuses.impl.domain.GetOffersUC
import dagger.Binds
import dagger.Module

@Module
abstract class OffersUCModule {

    @Binds
    abstract fun bindBonusWithOffersUC(uc: GetOffersUC): IGetOffersUC
}
