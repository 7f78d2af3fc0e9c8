/*
 * Dagger module with one provider. It builds the deposit form use case from the deposit
 * repository, the schedulers, the theme manager and the card wallet repository.
 */
package com.meldalor.payments.impl.fon.di.module.child

import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.payments.commons.domain.repository.IDepositRepository
import com.meldalor.payments.commons.domain.usecase.DepositFormUC
import com.meldalor.payments.commons.domain.usecase.IDepositFormUC
import com.meldalor.paymentsettings.api.domain.depositsettings.repository.IDepositSettingsCardWalletRepository
import dagger.Module
import dagger.Provides

/** The deposit screen's form use case over the deposit repository and the card wallet. */
@Module
class DepositFormUCModule {

    /**
     * The constructor expects the card wallet repository before the theme manager, which reverses
     * the last two parameters of this method.
     */
    @Provides
    fun provideDepositFormUC(
        repository: IDepositRepository,
        schedulerProvider: ISchedulerProvider,
        themeManager: IThemeManager,
        depositSettingsRepository: IDepositSettingsCardWalletRepository,
    ): IDepositFormUC = DepositFormUC(repository, schedulerProvider, depositSettingsRepository, themeManager)
}
