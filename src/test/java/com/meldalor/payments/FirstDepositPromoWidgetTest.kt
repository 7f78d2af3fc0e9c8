/*
 * Builds a FirstDepositPromo keyed by a RUB currency from CurrencyFactory. It creates the widget
 * with a formatter and a callback that records each help tap's three arguments, then feeds amounts
 * through updateAmount and reads the content text after each. A single test walks these states in
 * order, so each assertion follows from the amounts given before it.
 */
package com.meldalor.payments

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.currency.domain.CurrencyFactory
import com.meldalor.core.money.api.domain.Amount
import com.meldalor.core.money.impl.domain.CurrencyFormatter
import com.meldalor.payments.commons.domain.model.FirstDepositPromo
import com.meldalor.payments.impl.fon.R
import com.meldalor.payments.impl.fon.ui.callback.IFirstDepositPromoCallback
import com.meldalor.payments.impl.fon.ui.widget.FirstDepositPromoWidget
import com.solrerix.app.AppMetaInfo
import java.math.BigDecimal
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The first-deposit promo above the amount: before an amount it prompts with the minimum, then tells
 * an amount under the minimum, over the maximum or within the range apart; its help icon hands on the
 * promo's text for the amount's currency and its rules link.
 */
@RunWith(RobolectricTestRunner::class)
class FirstDepositPromoWidgetTest {
    private val context = ContextThemeWrapper(
        ApplicationProvider.getApplicationContext(),
        com.meldalor.R.style.Theme_UiKit
    )

    @Test
    fun theAmountPicksThePromoTextAndHelpOpensItsRules() {
        // CurrencyFactory reads the app meta info through the themed context. The same rub value
        // keys every map below and every Amount.
        val currencyFactory = CurrencyFactory(AppMetaInfo(context))
        val rub = currencyFactory.getInstance("RUB")
        // The formatter always uses the US locale, rub and 2 digits.
        val formatter = CurrencyFormatter({ Locale.US }, { rub }, { 2 })
        // The minimum is 500 and the maximum 5000, so the amounts 100, 9000 and 1000 below fall
        // under, over and inside this range. jsExpressionByCurrency is empty.
        val promo = FirstDepositPromo(
            title = "First deposit", rulesUrlCaption = "Rules", rulesUrl = "https://example.org/rules",
            textByCurrency = mapOf(rub to "Free bets for a first deposit"),
            alertByCurrency = mapOf(rub to "Over the promo's maximum"),
            alertRejectMinSumByCurrency = mapOf(rub to "From 500"),
            minSumByCurrency = mapOf(rub to Amount(BigDecimal(500), rub)),
            maxSumByCurrency = mapOf(rub to Amount(BigDecimal(5000), rub)),
            jsExpressionByCurrency = emptyMap(),
        )
        // Each help tap adds one list of text, rules caption and rules URL.
        val help = mutableListOf<List<String?>>()
        val widget = FirstDepositPromoWidget(context, promo, formatter, object : IFirstDepositPromoCallback {
            override fun onHelpClicked(text: String?, rulesUrlCaption: String?, rulesUrl: String?) {
                help += listOf(text, rulesUrlCaption, rulesUrl)
            }
        })
        val content = widget.findViewById<TextView>(R.id.content_tv)
        assertEquals("First deposit", widget.findViewById<TextView>(R.id.title_tv).text.toString())
        // Before any amount is given, the content already shows the minimum-sum text.
        assertEquals("From 500", content.text.toString())

        widget.updateAmount(Amount(BigDecimal(100), rub))
        // 100 is under 500, so the same text stays.
        assertEquals("From 500", content.text.toString())
        widget.updateAmount(Amount(BigDecimal(9000), rub))
        // 9000 is over 5000, which brings up the alert text.
        assertEquals("Over the promo's maximum", content.text.toString())
        widget.updateAmount(Amount(BigDecimal(1000), rub))
        // 1000 lies within the range and shows a string resource rather than any of the promo's
        // own texts.
        assertEquals(context.getString(R.string.first_deposit_promo_deposit_to_freebets), content.text.toString())
        // no expression for the currency: no free bets row
        assertEquals(View.GONE, widget.findViewById<View>(R.id.freebet_container).visibility)

        widget.findViewById<View>(R.id.help_iv).performClick()
        // Help hands on the currency's promo text, not the title, together with the rules caption
        // and URL.
        assertEquals(listOf(listOf("Free bets for a first deposit", "Rules", "https://example.org/rules")), help)
    }
}
