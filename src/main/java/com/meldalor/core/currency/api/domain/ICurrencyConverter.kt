/*
 * Declares conversion of a BigDecimal sum from one currency to another, delivered as one
 * asynchronous RxJava result.
 */
package com.meldalor.core.currency.api.domain

import io.reactivex.Single
import java.math.BigDecimal

/**
 * Converts sums between currencies.
 */
interface ICurrencyConverter {
    fun convert(
        amount: BigDecimal,
        srcCurrency: ICurrency,
        dstCurrency: ICurrency,
        dstFracSize: Int? = null,
    ): Single<BigDecimal>
}
