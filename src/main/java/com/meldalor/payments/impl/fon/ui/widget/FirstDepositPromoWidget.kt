/*
 * Shows a first-deposit promo card with a title, a content alert chosen by deposit bounds, and a
 * free-bet amount computed by evaluating a per-currency JavaScript expression in Duktape. The
 * constructor builds the views and calls updateAmount(null) once. After that, each updateAmount
 * call refreshes the free-bet row and the content text for the new amount. currentCurrency is
 * shared by both paths: a non-null amount sets it, while a null amount and the help click read it.
 */
package com.meldalor.payments.impl.fon.ui.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.solrerix.ui.core.common.ext.increaseHitRect
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setHtmlText
import com.meldalor.core.money.api.domain.Amount
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.payments.commons.domain.model.FirstDepositPromo
import com.meldalor.payments.impl.fon.R
import com.meldalor.payments.impl.fon.ui.callback.IFirstDepositPromoCallback
import com.squareup.duktape.Duktape
import java.math.BigDecimal
import timber.log.Timber

class FirstDepositPromoWidget(
    context: Context,
    private val promo: FirstDepositPromo,
    private val currencyFormatter: ICurrencyFormatter,
    private val callback: IFirstDepositPromoCallback,
) : ConstraintLayout(context) {

    private val helpIv: View
    private val titleTv: TextView
    private val contentTv: TextView
    private val freeBetContainer: View
    private val freeBetsTv: TextView

    /**
     * Starts as the formatter's currency and changes only when updateAmount gets a non-null
     * amount, so a later null call keeps the last known currency.
     */
    private var currentCurrency = currencyFormatter.currency

    init {
        LayoutInflater.from(context).inflate(R.layout.v_first_deposit_promo, this, true)

        helpIv = findViewById(R.id.help_iv)
        titleTv = findViewById(R.id.title_tv)
        contentTv = findViewById(R.id.content_tv)
        freeBetContainer = findViewById(R.id.freebet_container)
        freeBetsTv = findViewById(R.id.freebets_tv)
        setupView()
    }

    private fun setupView() {
        helpIv.increaseHitRect(4, this)
        // The currency is looked up when the click happens, so the help text follows the latest
        // non-null amount, not the one current at setup.
        helpIv.setOnClickListener {
            callback.onHelpClicked(
                promo.textByCurrency[currentCurrency],
                promo.rulesUrlCaption,
                promo.rulesUrl,
            )
        }

        titleTv.setTextOrHide(promo.title)

        // The initial null call hides the free-bet row and shows the min-sum rejection alert for
        // the formatter's currency.
        updateAmount(null)
    }

    fun updateAmount(amount: Amount?) {
        if (amount != null) currentCurrency = amount.currency

        updateFreeBets(amount)
        updateContent(amount)

        // Children may have switched between VISIBLE and GONE, so the widget asks for a new layout
        // and a redraw.
        invalidate()
        requestLayout()
    }

    private fun updateContent(amount: Amount?) {
        // A null amount shows the min-sum rejection alert. Otherwise the bounds are checked in
        // order, and a bound missing for the currency is skipped. For example, with min 10 and max
        // 1000: 5 gives the min-sum alert, 1500 gives alertByCurrency, and 10, 500 or 1000 give
        // the free-bets string.
        val alertText = if (amount == null) promo.alertRejectMinSumByCurrency[currentCurrency]
        else {
            val currency = amount.currency
            val minAmount = promo.minSumByCurrency[currency]
            val maxAmount = promo.maxSumByCurrency[currency]

            when {
                minAmount != null && amount.value < minAmount.value -> promo.alertRejectMinSumByCurrency[currency]
                maxAmount != null && amount.value > maxAmount.value -> promo.alertByCurrency[currency]
                else -> context.getString(R.string.first_deposit_promo_deposit_to_freebets)
            }
        }

        // A missing alert for the currency, or a blank one, hides the text view.
        contentTv.setTextOrHide(alertText)
    }

    private fun updateFreeBets(amount: Amount?) {
        if (amount == null) {
            if (!freeBetContainer.isGone) freeBetContainer.visibility = View.GONE
        } else {
            val currency = amount.currency
            val jsExpression = promo.jsExpressionByCurrency[currency]
            // A currency with no expression, or a blank one, gets no free-bet row.
            if (jsExpression.isNullOrBlank()) {
                if (!freeBetContainer.isGone) freeBetContainer.visibility = View.GONE
            } else {
                recalculateFreeBets(amount, jsExpression)
            }
        }
    }

    private fun recalculateFreeBets(amount: Amount, jsExpression: String) {
        // The amount is bound to the script variable x before the expression runs. For example,
        // 100 becomes "x = 100.0; <expr>;", and the value of the last statement is the result.
        val expression = "x = ${amount.value.toDouble()}; $jsExpression;"
        // Each evaluation uses a new Duktape context, which use closes afterwards.
        val resultString = Duktape.create().use { it.evaluate(expression).toString() }
        // A script with no usable value hides the row and logs the full expression.
        if (resultString == "null" || resultString == "undefined") {
            if (!freeBetContainer.isGone) freeBetContainer.visibility = View.GONE
            Timber.e("Expression \"$expression\" evaluated to \"$resultString\"")
        } else {
            // The script's string result is parsed as a decimal and tagged with the deposit's
            // currency so the formatter can print it.
            val result = Amount(BigDecimal(resultString), amount.currency)
            // compareTo ignores scale, so both "0" and "0.00" count as zero and hide the row.
            if (result.value.compareTo(BigDecimal.ZERO) == 0) {
                if (!freeBetContainer.isGone) freeBetContainer.visibility = View.GONE
            } else {
                freeBetsTv.text = currencyFormatter.format(result)
                if (!freeBetContainer.isVisible) freeBetContainer.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Null or blank text hides the view. Any other text is set as HTML unless asHtml is false, and
     * the view is shown.
     */
    private fun TextView.setTextOrHide(text: String?, asHtml: Boolean = true) = text
        ?.takeUnless { it.isBlank() }
        ?.let {
            if (asHtml) setHtmlText(it)
            else setText(it)

            // Visibility is written only when it would change.
            if (!isVisible) visibility = View.VISIBLE
        }
        ?: run {
            if (!isGone) visibility = View.GONE
        }
}
