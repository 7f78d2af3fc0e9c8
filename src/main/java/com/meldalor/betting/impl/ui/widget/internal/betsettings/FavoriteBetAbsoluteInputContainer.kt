/*
 * Edits a list of favourite sums as amount rows above an add button and reports every change
 * through the setOnStateChanged listener. The rows list holds the row bindings in display order,
 * and collectValues reads their parsed amounts, skipping rows with no value. init rebuilds the
 * rows only when the incoming list differs from what is shown, and addRow wires each new row to
 * the current format and filters.
 */
package com.meldalor.betting.impl.ui.widget.internal.betsettings

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.meldalor.betting.api.ui.vo.BetSettingsInitPackVO
import com.meldalor.betting.impl.fon.databinding.VBetSettingsFavoriteBetAbsoluteEditTextBinding
import com.meldalor.betting.impl.fon.databinding.VBetSettingsFavoriteBetInputContainerBinding
import com.meldalor.betting.impl.ui.state.FavoriteBetsState
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.currency.api.domain.ICurrencyFactory
import com.meldalor.core.uikit.widgets.monetary.textwatcher.MonetaryFormatSpecification
import java.math.BigDecimal
import java.util.Locale

/**
 * The favourite sums, one amount field a row (each with its remove button) over the add button.
 * Every edit, added or removed row reports the sums entered (empty rows left out).
 */
class FavoriteBetAbsoluteInputContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val rows = mutableListOf<VBetSettingsFavoriteBetAbsoluteEditTextBinding>()
    private var onStateChanged: (List<BigDecimal>) -> Unit = {}
    /**
     * Set from the init pack's user currency with 0 to 2 fraction digits. Without an init pack the
     * last one stays, and before any is set, rows fall back to plain setValue.
     */
    private var formatSpecification: MonetaryFormatSpecification? = null
    private var inputFilters: List<InputFilter> = emptyList()

    init {
        orientation = VERTICAL
        VBetSettingsFavoriteBetInputContainerBinding.inflate(LayoutInflater.from(context), this)
            .addButton.setOnClickListener { addRow(null) }
    }

    fun setOnStateChanged(listener: (List<BigDecimal>) -> Unit) {
        onStateChanged = listener
    }

    fun collectValues(): List<BigDecimal> = rows.mapNotNull { it.monetaryInputLayout.value }

    /** Rebuilds the rows from [absolute] unless they already hold those sums (the user's own edits). */
    fun init(
        absolute: List<BigDecimal>,
        initPackVO: BetSettingsInitPackVO?,
        currencyFactory: ICurrencyFactory,
        appMetaInfo: IAppMetaInfo,
        inputType: FavoriteBetsState.FavoriteBetInputType,
        inputFilters: List<InputFilter>,
    ) {
        initPackVO?.let {
            formatSpecification = MonetaryFormatSpecification(it.userCurrency.createNumberFormat(0, 2, false, Locale.getDefault()))
        }
        this.inputFilters = inputFilters
        val current = collectValues()
        // Compares by value with compareTo, so shown [10, 20] against incoming [10.00, 20] returns
        // early and keeps the rows. That includes any empty row the user just added and the
        // filters the existing rows were built with.
        if (current.size == absolute.size && current.zip(absolute).all { (a, b) -> a.compareTo(b) == 0 }) return
        rows.forEach { removeView(it.root) }
        rows.clear()
        absolute.forEach { addRow(it) }
    }

    private fun addRow(value: BigDecimal?) {
        val rowView = LinearLayout(context)
        // Inserts each row before the last child so that new rows stay above the add button
        // inflated in init.
        addView(rowView, childCount - 1)
        val row = VBetSettingsFavoriteBetAbsoluteEditTextBinding.inflate(LayoutInflater.from(context), rowView)
        val input = row.monetaryInputLayout
        input.requireButton().visibility = GONE
        input.requireEditText().filters = inputFilters.toTypedArray()
        formatSpecification?.let { input.setFormatSpecification(it, value) } ?: input.setValue(value)
        // Every value change reports the full list, not just this row's amount.
        input.setValueListener { _, _, _ -> onStateChanged(collectValues()) }
        row.removeButton.setOnClickListener {
            removeView(rowView)
            rows.remove(row)
            onStateChanged(collectValues())
        }
        rows.add(row)
    }
}
