/*
 * Dagger module that binds the IGetMandatoryBookmakerBannersUC interface to
 * GetMandatoryBookmakerBannersUC, so any injection point asking for the interface receives that
 * implementation.
 */
package com.solrerix.domain.mandatorybookmakerbanners.impl.di

import com.solrerix.domain.mandatorybookmakerbanners.api.IGetMandatoryBookmakerBannersUC
import com.solrerix.domain.mandatorybookmakerbanners.impl.GetMandatoryBookmakerBannersUC
import dagger.Binds
import dagger.Module

@Module
internal abstract class MandatoryBookmakerBannersModule {

    @Binds
    abstract fun bindGetMandatoryBookmakerBannersUC(
        useCase: GetMandatoryBookmakerBannersUC,
    ): IGetMandatoryBookmakerBannersUC
}
