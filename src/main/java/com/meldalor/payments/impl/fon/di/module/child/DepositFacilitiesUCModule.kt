/*
 * Dagger module whose single provider builds the deposit payment-systems use case and hands it out
 * only as IDepositFacilitiesUC.
 */
package com.meldalor.payments.impl.fon.di.module.child

import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.payments.commons.domain.repository.IDepositRepository
import com.meldalor.payments.commons.domain.usecase.DepositFacilitiesUC
import com.meldalor.payments.commons.domain.usecase.IDepositFacilitiesUC
import com.meldalor.payments.commons.domain.usecase.IPaymentsToolbarSplitTitleUC
import dagger.Module
import dagger.Provides

/** The deposit screen's payment-systems use case over the deposit repository. */
@Module
class DepositFacilitiesUCModule {

    /**
     * The constructor takes the toolbar split-title use case before the scheduler provider, which
     * is the reverse of this method's parameter order. Keep that mapping when adding arguments.
     */
    @Provides
    fun providePaymentFacilitiesUC(
        repository: IDepositRepository,
        schedulerProvider: ISchedulerProvider,
        paymentsToolbarSplitTitleUC: IPaymentsToolbarSplitTitleUC,
        appFeatures: IAppFeatures,
    ): IDepositFacilitiesUC = DepositFacilitiesUC(repository, paymentsToolbarSplitTitleUC, schedulerProvider, appFeatures)
}
