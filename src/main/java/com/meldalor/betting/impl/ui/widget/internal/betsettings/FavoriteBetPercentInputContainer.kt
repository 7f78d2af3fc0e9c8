package com.meldalor.betting.impl.ui.widget.internal.betsettings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.widget.doAfterTextChanged
import com.meldalor.betting.impl.fon.databinding.VBetSettingsFavoriteBetInputContainerBinding
import com.meldalor.betting.impl.fon.databinding.VBetSettingsFavoriteBetPercentEditTextBinding
import com.meldalor.betting.impl.ui.state.FavoriteBetsState
import java.math.BigDecimal

/**
 * The favourite percents of the balance, one field a row (each with its remove button) over the
 * add button. Every edit, added or removed row reports the percents entered (empty rows left out);
 * the focus listener hears whether any field holds the focus.
 */
class FavoriteBetPercentInputContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val rows = mutableListOf<VBetSettingsFavoriteBetPercentEditTextBinding>()
    private var onStateChanged: (List<BigDecimal>) -> Unit = {}
    private var focusListener: ((Boolean) -> Unit)? = null

    init {
        orientation = VERTICAL
        VBetSettingsFavoriteBetInputContainerBinding.inflate(LayoutInflater.from(context), this)
            .addButton.setOnClickListener { addRow(null) }
    }

    fun setOnStateChanged(listener: (List<BigDecimal>) -> Unit) {
        onStateChanged = listener
    }

    fun setHasViewInFocusListener(listener: ((Boolean) -> Unit)?) {
        focusListener = listener
    }

    fun hasViewInFocus(): Boolean = rows.any { it.editText.hasFocus() }

    fun collectValues(): List<BigDecimal> = rows.mapNotNull { it.editText.text?.toString()?.toBigDecimalOrNull() }

    /** Rebuilds the rows from [percents] unless they already hold those values (the user's own edits). */
    fun init(percents: List<BigDecimal>, inputType: FavoriteBetsState.FavoriteBetInputType) {
        val current = collectValues()
        if (current.size == percents.size && current.zip(percents).all { (a, b) -> a.compareTo(b) == 0 }) return
        rows.forEach { removeView(it.root) }
        rows.clear()
        percents.forEach { addRow(it) }
    }

    private fun addRow(value: BigDecimal?) {
        val rowView = LinearLayout(context)
        addView(rowView, childCount - 1)
        val row = VBetSettingsFavoriteBetPercentEditTextBinding.inflate(LayoutInflater.from(context), rowView)
        row.editText.setText(value?.toPlainString())
        row.editText.doAfterTextChanged { onStateChanged(collectValues()) }
        row.editText.setOnFocusChangeListener { _, _ -> focusListener?.invoke(hasViewInFocus()) }
        row.removeButton.setOnClickListener {
            removeView(rowView)
            rows.remove(row)
            onStateChanged(collectValues())
        }
        rows.add(row)
    }
}
