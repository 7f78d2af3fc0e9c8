/*
 * Converts amounts to the user's currency, rounded up to a fraction size, and supplies default
 * stakes per coupon type.
 */
package com.meldalor.betting.commons.ext

import com.meldalor.core.currency.api.domain.ICurrency
import com.meldalor.core.currency.api.domain.ICurrencyConverter
import com.meldalor.core.currency.api.domain.ICurrencyFactory
import com.meldalor.core.money.api.domain.Amount
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.coupon.api.domain.data.CouponType
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import java.math.RoundingMode

fun ICurrencyConverter.toUserCurrency(
    amount: Amount,
    profileWatcher: IProfileController.Watcher
): Single<BigDecimal> {
    // Currency and fraction size are read when the Single is built, not when it is subscribed.
    val currency = profileWatcher.currency
    val fracSize = profileWatcher.fracSize
    // CEILING rounds toward positive infinity, so 1.231 with fracSize 2 becomes 1.24. The
    // conversion is subscribed on the io scheduler.
    return convert(amount.value, amount.currency, currency)
        .map { it.setScale(fracSize, RoundingMode.CEILING) }
        .subscribeOn(Schedulers.io())
}

/**
 * Same conversion as above, but the caller passes the currency and fraction size.
 */
fun ICurrencyConverter.toUserCurrency(
    amount: Amount,
    userCurrency: ICurrency,
    fracSize: Int
): Single<BigDecimal> {
    return convert(amount.value, amount.currency, userCurrency)
        .map { it.setScale(fracSize, RoundingMode.CEILING) }
        .subscribeOn(Schedulers.io())
}

fun defaultStake(currencyFactory: ICurrencyFactory, couponType: CouponType): Amount {
    // All defaults are in RUB: 30 for single, 20 for express and 50 for system.
    return when (couponType) {
        CouponType.SINGLE -> Amount(BigDecimal.valueOf(30), currencyFactory.getInstance("RUB"))
        CouponType.EXPRESS -> Amount(BigDecimal.valueOf(20), currencyFactory.getInstance("RUB"))
        CouponType.SYSTEM -> Amount(BigDecimal.valueOf(50), currencyFactory.getInstance("RUB"))
    }
}
