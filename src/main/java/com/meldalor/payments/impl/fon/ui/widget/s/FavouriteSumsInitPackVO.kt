package com.meldalor.payments.impl.fon.ui.widget.s

import com.meldalor.core.currency.api.domain.ICurrency
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.money.api.domain.Limits

/** What the sums' input fields are set up with: the allowed range, the currency, its fraction digits and the formatter. */
data class FavouriteSumsInitPackVO(
    val limits: Limits,
    val currency: ICurrency,
    val fracSize: Int,
    val valueFormatter: ICurrencyFormatter,
)
