package com.meldalor.payments.commons.domain.repository.config

import androidx.annotation.StringRes

/** The texts of the payment repositories' failures, given by the screen's module. */
class PaymentRepositoryStrConfig(
    @StringRes val errorAddToFavsId: Int,
    @StringRes val errorFacilityRemoveFromFavs: Int,
    @StringRes val errorFacilitiesNotRetrieved: Int,
    @StringRes val errorFormNotFound: Int,
)
