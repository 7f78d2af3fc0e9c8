package ru.zalvovik.mobile.paymentsdk.internal

import java.math.BigDecimal
import java.util.Currency

/** An amount of money; roubles unless told otherwise (see AmountFormatter). */
internal data class MoneyAmount(
    val amountValue: BigDecimal,
    val currencyValue: Currency = Currency.getInstance("RUB"),
)
