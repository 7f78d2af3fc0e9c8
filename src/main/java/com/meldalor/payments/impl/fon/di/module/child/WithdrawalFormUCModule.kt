/*
 * Dagger module whose provider builds the withdrawal form use case from the withdrawal repository,
 * the schedulers, the theme manager and the card wallet repository.
 */
package com.meldalor.payments.impl.fon.di.module.child

import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.payments.commons.domain.repository.IWithdrawalRepository
import com.meldalor.payments.commons.domain.usecase.IWithdrawalFormUC
import com.meldalor.payments.commons.domain.usecase.WithdrawalFormUC
import com.meldalor.paymentsettings.api.domain.depositsettings.repository.IDepositSettingsCardWalletRepository
import dagger.Module
import dagger.Provides

/** The withdrawal screen's form use case over the withdrawal repository and the card wallet. */
@Module
class WithdrawalFormUCModule {

    /**
     * The constructor takes the card wallet repository third and the theme manager last, swapping
     * those two relative to this method's parameters.
     */
    @Provides
    fun provideWithdrawalFormUC(
        repository: IWithdrawalRepository,
        schedulerProvider: ISchedulerProvider,
        themeManager: IThemeManager,
        depositSettingsRepository: IDepositSettingsCardWalletRepository,
    ): IWithdrawalFormUC = WithdrawalFormUC(repository, schedulerProvider, depositSettingsRepository, themeManager)
}
