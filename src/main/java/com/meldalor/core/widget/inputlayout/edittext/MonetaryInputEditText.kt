/*
 * Each read of value parses the field's text into a BigDecimal, and each set writes a formatted
 * amount back. A silent flag is raised only while value's setter replaces the text. It stops the
 * text watcher from passing amounts set in code to the listener, so the listener hears typing
 * only.
 */
package com.meldalor.core.widget.inputlayout.edittext

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.meldalor.core.uikit.widgets.monetary.textwatcher.MonetaryFormatSpecification
import java.math.BigDecimal
import java.text.DecimalFormatSymbols

/**
 * An amount field: [value] is the amount typed (digits and the locale's decimal separator; null
 * when there are none), shown through [formatSpecification] when set in code. The value listener
 * hears the user's edits only.
 */
class MonetaryInputEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatEditText(context, attrs) {

    var formatSpecification: MonetaryFormatSpecification? = null

    private var valueListener: ((BigDecimal?) -> Unit)? = null
    private var silent = false

    init {
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // This runs after every change, so the listener gets null once the text is
                // cleared.
                if (!silent) valueListener?.invoke(value)
            }
        })
    }

    var value: BigDecimal?
        get() {
            val separator = DecimalFormatSymbols.getInstance().decimalSeparator
            // With ',' as the separator, "1 234,50 €" keeps "1234,50" and becomes "1234.50". A
            // minus sign is dropped, and text with two separators parses to null.
            val plain = text.toString().filter { it.isDigit() || it == separator }.replace(separator, '.')
            return plain.toBigDecimalOrNull()
        }
        set(amount) {
            silent = true
            // Without a format, the plain digits get the locale's separator, so 12.5 shows as
            // "12,5" where that separator is ','. A null amount empties the field.
            setText(amount?.let { formatSpecification?.numberFormat?.format(it) ?: it.toPlainString().replace('.', DecimalFormatSymbols.getInstance().decimalSeparator) })
            silent = false
        }

    fun setValueListener(listener: (BigDecimal?) -> Unit) {
        valueListener = listener
    }
}
