/*
 * Dagger module that supplies the problem-state use cases. Both providers read the same content
 * repository and app features; they differ only in the concrete class they create.
 */
package com.meldalor.payments.impl.fon.di.module.child

import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.payments.commons.domain.usecase.DepositProblemStateFromContentUC
import com.meldalor.payments.commons.domain.usecase.PaymentProblemStateFromContentUC
import com.meldalor.payments.commons.domain.usecase.WithdrawalProblemStateFromContentUC
import dagger.Module
import dagger.Provides

/** The CMS texts of the deposit and withdrawal problem states (a locked CPS account), one use case per screen. */
@Module
class DepositProblemStateFromContentUCModule {

    /**
     * The deposit variant, returned as the shared PaymentProblemStateFromContentUC type rather
     * than its own class.
     */
    @Provides
    fun provideDepositProblemStateFromContentUC(
        repository: IContentRepositoryRx,
        appFeatures: IAppFeatures,
    ): PaymentProblemStateFromContentUC = DepositProblemStateFromContentUC(repository, appFeatures)

    /**
     * The withdrawal variant, also typed as PaymentProblemStateFromContentUC, so injection sites
     * see only the base type.
     */
    @Provides
    fun provideWithdrawalProblemStateFromContentUC(
        repository: IContentRepositoryRx,
        appFeatures: IAppFeatures,
    ): PaymentProblemStateFromContentUC = WithdrawalProblemStateFromContentUC(repository, appFeatures)
}
