/*
 * Builds the amount widget with a US-locale rouble formatter, a limits notifier, a single fixed
 * fee and a promo bonus. It then types three amounts into the widget. Each amount's result is read
 * from the last recorded validation item and from the info, fee, bonus and alert views. The
 * notifier is wired into the widget before its limits are set. So the widget must take limits that
 * arrive after setNotifier. The amounts run in order: above the maximum, below the minimum, then
 * within range.
 */
package com.meldalor.form.impl.fon.sdklegacy

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.meldalor.core.currency.domain.CurrencyFactory
import com.meldalor.core.money.impl.domain.CurrencyFormatter
import com.meldalor.core.uikit.widgets.alert.AlertVO
import com.meldalor.form.impl.fon.data.dto.FieldValidationItemDTO
import com.meldalor.form.impl.fon.sdklegacy.model.BonusSumVO
import com.meldalor.form.impl.fon.sdklegacy.model.Field
import com.meldalor.form.impl.fon.sdklegacy.model.PromoDepositBonus
import com.meldalor.payments.commons.domain.model.FeeItem
import com.meldalor.payments.impl.fon.R
import com.meldalor.payments.impl.fon.ui.widget.DepositMonetaryInputWidget
import com.meldalor.payments.impl.fon.ui.widget.FeeValueProvider
import com.solrerix.app.AppMetaInfo
import java.math.BigDecimal
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The payment form's amount widget with the limits its notifier brings: an amount out of them shows
 * the bound it breaks, and one within them shows the fixed fee and the promo bonus, a percentage of
 * the amount capped by the promo's maximum.
 */
@RunWith(RobolectricTestRunner::class)
class DepositMonetaryInputWidgetTest {
    /**
     * Views built in this test take their styled attributes from the UiKit theme, which is wrapped
     * round the Robolectric application context.
     */
    private val context = ContextThemeWrapper(
        ApplicationProvider.getApplicationContext(),
        com.meldalor.R.style.Theme_UiKit
    )

    @Test
    fun anAmountIsCheckedAgainstItsLimitsAndShowsItsFeeAndBonus() {
        val currencyFactory = CurrencyFactory(AppMetaInfo(context))
        // The US locale is why the limit appears as "10,000" and the fee as "50.00". The same
        // formatter is also handed to the fee provider.
        val formatter = CurrencyFormatter({ Locale.US }, { currencyFactory.getInstance("RUB") }, { 2 })
        val notifier = AmountLimitsNotifier()
        val widget = DepositMonetaryInputWidget(context, isDeposit = false).apply {
            setCurrencyFactory(currencyFactory)
            setCurrencyFormatter(formatter)
            // The field is parsed by Gson from JSON that has only a name and a type, so every
            // other Field property keeps the value Gson leaves it.
            setViewMeta(ViewMeta(Gson().fromJson("""{"name":"amount","type":"amount"}""", Field::class.java)))
            setNotifier(notifier)
            // There is one fixed fee of 50 RUB. It is formatted by the same formatter, which
            // yields the "Fee: ... 50.00" text checked for the in-range amount.
            setFeeValueProvider(FeeValueProvider(listOf(FeeItem.Fixed(50.0, "RUB")), formatter))
            setBonusSum(BonusSumVO(null, BigDecimal(100), R.string.label_deposit_commission,
                PromoDepositBonus(10, BigDecimal(3000)), AlertVO.Default(id = "bonus_min")))
        }
        // The limits run from 100 to 10000 RUB, and the last two arguments are left null. They are
        // set after the widget is built, so the widget picks them up through the notifier it
        // already holds.
        notifier.setLimits("RUB", BigDecimal(100), BigDecimal(10000), null, null)
        // test() subscribes a recorder to the stream. Every later assertion reads only the newest
        // item, so earlier emissions do not matter.
        val validity = widget.validationItemsStream.test()
        val info = widget.findViewById<TextView>(R.id.tv_info)

        // 20000 is above the 10000 maximum, so the item is AmountOutOfLimits and the info text
        // names the maximum.
        widget.setText("20000")
        assertTrue(validity.values().last() is FieldValidationItemDTO.AmountOutOfLimits)
        assertTrue(info.text.toString(), info.text.startsWith("The maximum amount is") && info.text.contains("10,000"))

        // 50 is below the 100 minimum. The info text switches to the minimum, and the bonus alert
        // is visible.
        widget.setText("50")
        assertTrue(validity.values().last() is FieldValidationItemDTO.AmountOutOfLimits)
        assertTrue(info.text.toString(), info.text.startsWith("The minimum amount is") && info.text.contains("100"))
        assertEquals(View.VISIBLE, widget.findViewById<View>(R.id.bonus_sum_alert).visibility)

        // 5000 lies within 100..10000, so the item becomes Correct, the fee line appears, and the
        // bonus alert hides again.
        widget.setText("5000")
        assertTrue(validity.values().last() is FieldValidationItemDTO.Correct)
        val fee = widget.findViewById<TextView>(R.id.commission_tv).text
        assertTrue(fee.toString(), fee.startsWith("Fee: ") && fee.contains("50.00"))
        assertEquals(View.GONE, widget.findViewById<View>(R.id.bonus_sum_alert).visibility)
        // 10 % of 5000 capped at the promo's 3000.
        assertTrue(widget.findViewById<TextView>(R.id.bonus_sum_tv).text.contains("300.00"))
    }
}
