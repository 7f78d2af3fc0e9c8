/*
 * Dagger module with one provider that builds the withdrawal payment-systems use case over the
 * withdrawal repository and exposes it as IWithdrawalFacilitiesUC.
 */
package com.meldalor.payments.impl.fon.di.module.child

import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.payments.commons.domain.repository.IWithdrawalRepository
import com.meldalor.payments.commons.domain.usecase.IPaymentsToolbarSplitTitleUC
import com.meldalor.payments.commons.domain.usecase.IWithdrawalFacilitiesUC
import com.meldalor.payments.commons.domain.usecase.WithdrawalFacilitiesUC
import dagger.Module
import dagger.Provides

/** The withdrawal screen's payment systems use case over the withdrawal repository. */
@Module
class WithdrawalFacilitiesUCModule {

    /**
     * In the constructor call, the toolbar split-title use case comes before the scheduler
     * provider, unlike in the parameter list. Check this ordering whenever the signature changes.
     */
    @Provides
    fun provideWithdrawalFacilitiesUC(
        repository: IWithdrawalRepository,
        schedulerProvider: ISchedulerProvider,
        paymentsToolbarSplitTitleUC: IPaymentsToolbarSplitTitleUC,
        appFeatures: IAppFeatures,
    ): IWithdrawalFacilitiesUC = WithdrawalFacilitiesUC(repository, paymentsToolbarSplitTitleUC, schedulerProvider, appFeatures)
}
