/*
 * Wires the deposit settings use case from the card wallet and receipt repositories, the session
 * watcher, the schedulers and the app info.
 */
package com.meldalor.paymentsettings.impl.fon.di.module.child.depositsettings

import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.paymentsettings.api.domain.depositsettings.repository.IDepositSettingsCardWalletRepository
import com.meldalor.paymentsettings.api.domain.depositsettings.repository.IDepositSettingsReceiptRepository
import com.meldalor.paymentsettings.commons.ui.usecase.DepositSettingsCardWalletUC
import com.meldalor.paymentsettings.commons.ui.usecase.IDepositSettingsUC
import com.meldalor.paymentsettings.commons.ui.usecase.mapper.CardWalletMapper
import dagger.Module
import dagger.Provides

/** The deposit settings' use case over the card wallet and the receipt channel. */
@Module
class DepositSettingsCardWalletUCModule {

    /**
     * Builds a DepositSettingsCardWalletUC with a new CardWalletMapper, which holds no state. No
     * scope is declared, so each injection gets its own use case.
     */
    @Provides
    fun providePaymentFacilitiesUC(
        cardWalletRepository: IDepositSettingsCardWalletRepository,
        receiptRepository: IDepositSettingsReceiptRepository,
        sessionWatcher: ISessionController.Watcher,
        scheduler: ISchedulerProvider,
        appMetaInfo: IAppMetaInfo,
    ): IDepositSettingsUC = DepositSettingsCardWalletUC(
        cardWalletRepository, receiptRepository, sessionWatcher, scheduler, CardWalletMapper(), appMetaInfo
    )
}
