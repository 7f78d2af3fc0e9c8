/*
 * A money input field built on FormEditableTextInput that formats the typed amount through an
 * AmountFormatterWatcher and keeps a FormatInfo holding the currency and amount limits. The
 * watcher is created in onEditTextAdded, so setViewMeta, setFormatInfo and setText need that call
 * to have happened first. The notifier callback copies the current formatInfo, so setFormatInfo
 * must run before the first limits arrive. Validation reads the watcher's amount and the format
 * info lazily.
 */
package com.meldalor.form.impl.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import androidx.annotation.StyleRes
import com.meldalor.core.currency.api.domain.ICurrencyFactory
import com.meldalor.core.money.api.domain.FormatInfo
import com.meldalor.core.money.impl.domain.amountformatter.AmountFormatterWatcher
import com.meldalor.form.impl.fon.R
import com.meldalor.form.impl.fon.sdklegacy.AmountLimitsNotifier
import com.meldalor.form.impl.fon.sdklegacy.FormManager
import com.meldalor.form.impl.fon.sdklegacy.ViewMeta
import com.meldalor.form.impl.fon.sdklegacy.model.Field
import com.meldalor.form.impl.fon.ui.widget.internal.validation.FormMoneyTextValidator
import com.meldalor.form.impl.fon.ui.widget.internal.validation.IFormViewValidator
import java.math.RoundingMode

class FormMoneyText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @StyleRes defStyleAttr: Int = R.style.Widget_Betting_CustomTextInputLayout_Medium
) : FormEditableTextInput(context, attrs, defStyleAttr),

    FormManager.MoneyTextViewGlue {

    /**
     * Created in onEditTextAdded; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var amountFormatterWatcher: AmountFormatterWatcher
    private lateinit var formatInfo: FormatInfo

    override fun onEditTextAdded(editText: EditText) {
        // Format info set before the edit text was attached is applied to the new watcher here.
        amountFormatterWatcher = AmountFormatterWatcher(editText) { }
            .also { watcher ->
                if (::formatInfo.isInitialized) watcher.updateFormatInfo(formatInfo)
            }

        super.onEditTextAdded(editText)
    }

    override fun setViewMeta(viewMeta: ViewMeta?) {
        super.setViewMeta(viewMeta)
        // The watcher is registered only when meta is present and the field type is not HIDDEN.
        if (viewMeta != null && viewMeta.type != Field.Type.HIDDEN) {
            amountFormatterWatcher.register()
        }
    }

    fun setNotifier(currencyFactory: ICurrencyFactory, notifier: AmountLimitsNotifier?) {
        // With a null notifier, limits are never updated from it.
        notifier ?: return
        notifier.setCallback { currencyCode, minAmount, maxAmount, _, _ ->
            val currency = currencyFactory.getInstance(currencyCode)
            // The limits are cut to the currency's fraction digits with RoundingMode.DOWN; for
            // example, 10.567 with 2 digits becomes 10.56.
            val scale = currency.defaultFractionDigits
            setFormatInfo(
                formatInfo.copy(
                    currency = currency,
                    minValue = minAmount?.setScale(scale, RoundingMode.DOWN),
                    maxValue = maxAmount?.setScale(scale, RoundingMode.DOWN),
                )
            )
        }
    }

    fun setFormatInfo(formatInfo: FormatInfo) {
        this.formatInfo = formatInfo
        amountFormatterWatcher.updateFormatInfo(formatInfo)
    }

    override fun setText(text: CharSequence?) {
        // While registered, the text is parsed as a BigDecimal; null or non-numeric text passes
        // null to the watcher.
        if (amountFormatterWatcher.isRegistered) {
            val decimal = text?.toString()?.toBigDecimalOrNull()
            amountFormatterWatcher.updateValue(decimal)
        } else {
            super.setText(text)
        }
    }

    /**
     * The providers read the current amount and format info at validation time, so later limit
     * updates are seen.
     */
    override fun createValidator(): IFormViewValidator {
        return FormMoneyTextValidator(
            amountProvider = { amountFormatterWatcher.amount },
            formatInfoProvider = { formatInfo },
        )
    }
}
