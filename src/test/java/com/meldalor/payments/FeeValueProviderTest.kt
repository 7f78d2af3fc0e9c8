package com.meldalor.payments

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.currency.domain.Currency
import com.meldalor.core.money.impl.domain.CurrencyFormatter
import com.meldalor.payments.commons.domain.model.FeeItem
import com.meldalor.payments.impl.fon.R
import com.meldalor.payments.impl.fon.ui.widget.FeeValueProvider
import java.math.BigDecimal
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The amount to pay shown under a payment form's sum: the sum with the payment system's percent and
 * fixed fees, a part of a kopeck rounded up; without fees or a sum it says the fee is not known.
 */
@RunWith(RobolectricTestRunner::class)
class FeeValueProviderTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val formatter = CurrencyFormatter({ Locale.US }, { Currency("RUB", "₽") }, { 2 })

    @Test
    fun theSumWithItsFeesIsShownRoundedUp() {
        val provider = FeeValueProvider(listOf(FeeItem.Percent(0.15), FeeItem.Fixed(10.0, "RUB")), formatter)

        // 1000.01 + 1.5000150 + 10 = 1011.5100150: a started kopeck counts
        assertEquals(app.getString(R.string.payments_deposit_amount_with_commission_format, formatter.format(BigDecimal("1011.52"))),
            provider.getFee(BigDecimal("1000.01")).get(app))
    }

    @Test
    fun withoutFeesOrASumTheFeeIsNotCalculated() {
        val notCalculated = app.getString(R.string.payments_deposit_facility_commission_not_calculated)
        assertEquals(notCalculated, FeeValueProvider(emptyList(), formatter).getFee(BigDecimal.TEN).get(app))
        assertEquals(notCalculated, FeeValueProvider(listOf(FeeItem.Percent(1.0)), formatter).getFee(null).get(app))
    }
}
