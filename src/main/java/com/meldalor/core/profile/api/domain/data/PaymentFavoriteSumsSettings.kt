package com.meldalor.core.profile.api.domain.data

import java.math.BigDecimal

/**
 * The client's favourite quick sums for deposits and for withdrawals, in currency units (the
 * profile's common settings carry them in hundredths).
 */
data class PaymentFavoriteSumsSettings(
    val favoriteDepositSum: List<BigDecimal>,
    val favoriteWithdrawSum: List<BigDecimal>
)
