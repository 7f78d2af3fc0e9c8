package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Parcelable
import java.math.BigDecimal
import java.util.Currency
import kotlinx.parcelize.Parcelize

/** An amount of money; roubles unless told otherwise (see AmountFormatter). Parcelable: screen states keep it. */
@Parcelize
internal data class MoneyAmount(
    val amountValue: BigDecimal,
    val currencyValue: Currency = Currency.getInstance("RUB"),
) : Parcelable
