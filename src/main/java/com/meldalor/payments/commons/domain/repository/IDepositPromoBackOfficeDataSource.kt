package com.meldalor.payments.commons.domain.repository

import com.meldalor.payments.commons.domain.model.FirstDepositPromo

/** The back office's deposit promos. */
interface IDepositPromoBackOfficeDataSource {
    /** The first-deposit promo running now, or null when there is none. */
    fun getFirstDepositPromo(): FirstDepositPromo?
}
