/*
 * Dagger module that assembles the withdrawal repository from three injected data sources
 * (deposit, withdrawal and customer support) plus a string configuration.
 */
package com.meldalor.payments.impl.fon.di.module.child

import com.meldalor.payments.commons.domain.repository.IWithdrawalRepository
import com.meldalor.payments.commons.domain.repository.WithdrawalRepository
import com.meldalor.payments.commons.domain.repository.config.PaymentRepositoryStrConfig
import com.meldalor.payments.commons.network.datasource.IDepositDataSource
import com.meldalor.payments.commons.network.datasource.IWithdrawalDataSource
import com.meldalor.payments.impl.fon.R
import com.meldalor.tickets.commons.network.support.ICustomerSupportDataSource
import dagger.Module
import dagger.Provides

/** The withdrawal screen's repository over the support catalog and the favourites, with the payments screen's failure texts. */
@Module
class WithdrawalRepositoryModule {

    /**
     * The three data sources go to the constructor in the order deposit, withdrawal, customer
     * support. The PaymentRepositoryStrConfig repeats DepositRepositoryModule's four failure
     * resources value for value, so editing a text in one module leaves the other untouched.
     */
    @Provides
    fun provideRepository(
        depositDataSource: IDepositDataSource,
        withdrawalDataSource: IWithdrawalDataSource,
        customerSupportDataSource: ICustomerSupportDataSource,
    ): IWithdrawalRepository =
        WithdrawalRepository(
            depositDataSource,
            withdrawalDataSource,
            customerSupportDataSource,
            PaymentRepositoryStrConfig(
                errorAddToFavsId = R.string.payment_error_add_to_favourites,
                errorFacilityRemoveFromFavs = R.string.payment_error_remove_from_favourites,
                errorFacilitiesNotRetrieved = R.string.payment_error_facilities_not_retrieved,
                errorFormNotFound = R.string.payment_error_form_not_retrieved,
            )
        )
}
