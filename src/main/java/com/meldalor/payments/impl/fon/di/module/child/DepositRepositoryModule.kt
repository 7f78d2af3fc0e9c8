/*
 * Dagger module that builds the deposit repository from the injected deposit data source and a
 * fixed set of string resources.
 */
package com.meldalor.payments.impl.fon.di.module.child

import com.meldalor.payments.commons.domain.repository.DepositRepository
import com.meldalor.payments.commons.domain.repository.IDepositRepository
import com.meldalor.payments.commons.domain.repository.config.PaymentRepositoryStrConfig
import com.meldalor.payments.commons.network.datasource.IDepositDataSource
import com.meldalor.payments.impl.fon.R
import dagger.Module
import dagger.Provides

/** The deposit screen's repository over the deposit data source, with the payments screen's failure texts. */
@Module
class DepositRepositoryModule {

    /**
     * PaymentRepositoryStrConfig maps four failures to texts: adding to favourites, removing from
     * favourites, loading the payment systems and loading the form. WithdrawalRepositoryModule
     * passes the same four resources separately, so a change here does not reach the withdrawal
     * texts.
     */
    @Provides
    fun provideRepository(depositDataSource: IDepositDataSource): IDepositRepository =
        DepositRepository(
            depositDataSource,
            PaymentRepositoryStrConfig(
                errorAddToFavsId = R.string.payment_error_add_to_favourites,
                errorFacilityRemoveFromFavs = R.string.payment_error_remove_from_favourites,
                errorFacilitiesNotRetrieved = R.string.payment_error_facilities_not_retrieved,
                errorFormNotFound = R.string.payment_error_form_not_retrieved,
            )
        )
}
