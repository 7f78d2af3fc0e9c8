/*
 * Checks CurrencyFormatter output for the Russian locale: comma decimals, non-breaking spaces for
 * grouping and before the symbol, cutting versus rounding of decimals, and BetPotentialWin texts.
 * The formatter helper picks the build's default currency and fraction size from its AppVariant,
 * so one call covers each build.
 */
package com.meldalor.core.money

import com.meldalor.core.TestAppMetaInfo
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.currency.api.domain.CurrencyUtils
import com.meldalor.core.currency.domain.CurrencyFactory_Factory
import com.meldalor.core.money.impl.domain.CurrencyFormatter
import com.meldalor.core.quotes.api.domain.ApplyQuotesChangesType
import com.meldalor.core.quotes.api.domain.BetPotentialWin
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.math.BigDecimal
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class MoneyFormattingTest {
    /**
     * The formatter separates groups, symbols and range dashes with U+00A0, so expected strings
     * must use it too.
     */
    private val nbsp = '\u00a0'
    private val ruLocale = Locale("ru", "RU")
    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * Locale, currency and fraction size are handed over as lambdas and read by the formatter when
     * it formats.
     */
    private fun formatter(variant: AppVariant = AppVariant.FON_RU, locale: Locale = ruLocale): CurrencyFormatter {
        val currencyFactory = CurrencyFactory_Factory.newInstance(TestAppMetaInfo(variant))
        val currency = CurrencyUtils.defaultCurrency(currencyFactory, variant)
        return CurrencyFormatter({ locale }, { currency }, { CurrencyUtils.defaultFracSize(variant) })
    }

    @Test
    fun potentialWinShowsTheSumInRoublesAndMarksAcceptedRises() {
        val win = BetPotentialWin.Exact(BigDecimal("1500.255"), ApplyQuotesChangesType.UP)

        // 1500.255 shows as 1 500,26, not cut to 25 the way format(1.239) is, and the UP change
        // adds a trailing "+".
        assertEquals("1${nbsp}500,26$nbsp₽+", win.format(formatter()).get(context))
    }

    @Test
    fun sumsAreCutDownToTheCurrencyDecimalsUnlessRoundedAndDropTrailingZeros() {
        val formatter = formatter()

        // 1.239 is cut to 1,23; 1.235 with HALF_UP rounds to 1,24; 100.0 loses its zero decimals;
        // -5.5 keeps one decimal.
        assertEquals("1,23$nbsp₽", formatter.format(1.239))
        assertEquals("1,24", formatter.format(BigDecimal("1.235"), withCurrencySymbol = false, roundingMode = java.math.RoundingMode.HALF_UP))
        assertEquals("100$nbsp₽", formatter.format(100.0))
        assertEquals("-5,5$nbsp₽", formatter.format(-5.5))
    }

    @Test
    fun balancesAlwaysShowAllDecimals() {
        // Unlike format, balanceFormat keeps both decimals: 100.0 gives 100,00.
        assertEquals("100,00$nbsp₽", formatter().balanceFormat(100.0))
    }

    @Test
    fun rangeJoinsBothEndsWithAnUnbreakableDash() {
        val range = BetPotentialWin.Range(BigDecimal("10"), BigDecimal("25.5"))

        assertEquals("10$nbsp₽$nbsp–${nbsp}25,5$nbsp₽", range.format(formatter()).get(context))
    }

    @Test
    fun eachBuildStartsWithItsCountryCurrencyAndSymbol() {
        val byCurrency = CurrencyUtils.defaultCurrency(CurrencyFactory_Factory.newInstance(TestAppMetaInfo(AppVariant.FON_BY)), AppVariant.FON_BY)
        val kzCurrency = CurrencyUtils.defaultCurrency(CurrencyFactory_Factory.newInstance(TestAppMetaInfo(AppVariant.FON_KZ)), AppVariant.FON_KZ)

        assertEquals("BYN", byCurrency.currencyCode)
        assertEquals("KZT", kzCurrency.currencyCode)
        // The KZ build formats 10000.0 as 10 000 ₸ with the same grouping.
        assertEquals("10${nbsp}000$nbsp₸", formatter(AppVariant.FON_KZ).format(10000.0))
    }

    @Test
    fun sumsInAnotherCurrencyUseThatCurrencysSymbol() {
        val factory = CurrencyFactory_Factory.newInstance(TestAppMetaInfo())

        // A lowercase code still finds the euro, and its symbol replaces the rouble sign.
        assertEquals("12,5${nbsp}€", formatter().format(BigDecimal("12.5"), factory.getInstance("eur")))
    }
}
