/*
 * Works out the min and max stake limits for a fast bet in the given currency and returns them as
 * a single-value Rx stream. The minimum comes from built-in defaults converted by the currency
 * rate, or from the configured single-bet minimum when no rate is known. A disallowed or
 * switched-off gold bet caps the maximum at the gold-bet stake. Otherwise the configured max
 * applies, falling back to a default chosen per app variant. The two values are zipped into one
 * Limits object.
 */
package com.meldalor.betting.impl.domain.limits

import com.solrerix.core.common.ext.toOptional
import com.solrerix.core.common.ext.toSingle
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.limits.IFastBetLimitsProvider
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.currency.api.domain.ICurrency
import com.meldalor.core.money.api.domain.GoldBet
import com.meldalor.core.money.api.domain.Limits
import io.reactivex.Single
import java.math.BigDecimal
import java.math.RoundingMode
import javax.inject.Inject

class FastBetLimitsProvider @Inject constructor() : IFastBetLimitsProvider {

    private companion object {
        @Deprecated("Мы условились, что значение по умолчанию - это недопустимая граница")
        const val DEFAULT_MIN_BET = 30.0

        @Deprecated("Мы условились, что значение по умолчанию - это недопустимая граница")
        const val DEFAULT_MIN_BY = 0.5

        @Deprecated("Мы условились, что значение по умолчанию - это недопустимая граница")
        const val DEFAULT_MAX = 15_000.0

        @Deprecated("Мы условились, что значение по умолчанию - это недопустимая граница")
        const val DEFAULT_100_000_000 = 100_000_000.0

        @Deprecated("Мы условились, что значение по умолчанию - это недопустимая граница")
        const val DEFAULT_300 = 300.0
    }

    override fun getFastBetLimits(
        currency: ICurrency,
        currencyRate: Double?,
        fracSize: Int,
        goldBet: GoldBet?,
        appVariant: AppVariant,
        defaultBetLimits: IAppFeatures.DefaultBetLimits,
    ): Single<Limits> {
        // A null or zero rate becomes 1.0, so the divisions below never divide by zero. A rate of
        // 0.0 is still non-null, so the min takes the rate branch with the raw 30 default.
        val fixedRate = if (currencyRate != null && currencyRate != 0.0) currencyRate else 1.0
        val minHandler = when {
            currencyRate != null -> {
                getDefaultMin(appVariant, fixedRate, fracSize).toOptional().toSingle()
            }
            else -> {
                // Without a rate, the configured minSingle wins. Only when it is null does the
                // default, divided by 1.0, apply.
                defaultBetLimits.minSingle?.toBigDecimal()?.toOptional()?.toSingle()
                    ?: getDefaultMin(appVariant, fixedRate, fracSize).toOptional().toSingle()
            }
        }
        val maxHandler = when {
            // Unlike the favorite-stake provider, the gold-bet state here affects only the max. A
            // null goldBet matches neither case and falls to the configured max.
            goldBet is GoldBet.Disallowed || (goldBet is GoldBet.Allowed && !goldBet.isOn) -> {
                // BigDecimal.divide with a rounding mode keeps the stake's scale, so the result is
                // rounded HALF_EVEN to the stake's decimal places.
                val goldBetAmount = goldBet.stake.value.divide(BigDecimal(fixedRate.toString()), RoundingMode.HALF_EVEN)
                goldBetAmount.toOptional().toSingle()
            }
            else -> {
                defaultBetLimits.max?.toBigDecimal()?.toOptional()?.toSingle()
                    ?: getDefaultMax(appVariant).toOptional().toSingle()
            }
        }
        // Each handler emits an optional, and an empty one becomes a null bound in Limits.
        return Single.zip(
            minHandler,
            maxHandler,
        ) { minValueOpt, maxValueOpt ->
            Limits(
                minValueOpt.toNullable(),
                maxValueOpt.toNullable(),
                currency,
            )
        }
    }

    /**
     * Going through the Double's string gives exact decimals, e.g. 0.5 rather than its binary
     * expansion. Example: rate 7.0 gives 30/7 = 4.285714285714286. With fracSize 2 that rounds
     * HALF_UP to 4.29, and with fracSize 0 it truncates DOWN to 4. The FON_BY variant ignores the
     * rate and returns 0.5.
     */
    private fun getDefaultMin(appVariant: AppVariant, fixedRate: Double, fracSize: Int): BigDecimal {
        return when (appVariant) {
            AppVariant.FON_BY -> DEFAULT_MIN_BY.toString().toBigDecimal()
            else -> if (fracSize == 0) {
                (DEFAULT_MIN_BET / fixedRate).toString().toBigDecimal().setScale(fracSize, RoundingMode.DOWN)
            } else {
                (DEFAULT_MIN_BET / fixedRate).toString().toBigDecimal().setScale(fracSize, RoundingMode.HALF_UP)
            }
        }
    }

    /**
     * Used only when no configured max exists. Any variant not listed gets 15000.
     */
    private fun getDefaultMax(appVariant: AppVariant) = when (appVariant) {
        AppVariant.FON_BY -> DEFAULT_MAX
        AppVariant.FON_UB -> DEFAULT_100_000_000
        AppVariant.FON_CY -> DEFAULT_300
        AppVariant.FON_GR -> DEFAULT_300
        AppVariant.FON_KZ -> DEFAULT_100_000_000
        AppVariant.PARIBET_RU -> DEFAULT_100_000_000
        AppVariant.FON_RU -> DEFAULT_100_000_000
        else -> DEFAULT_MAX
    }.toString().toBigDecimal()
}
