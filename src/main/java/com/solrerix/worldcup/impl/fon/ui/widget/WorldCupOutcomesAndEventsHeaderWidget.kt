package com.solrerix.worldcup.impl.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.google.android.material.textview.MaterialTextView
import com.solrerix.worldcup.impl.fon.R
import com.solrerix.worldcup.impl.fon.ui.data.TableType
import com.meldalor.core.sportbook.api.event.CompositeMarketID

/** The outcomes and events table's header: one tab per table, the shown one marked; a tab picks its table. */
class WorldCupOutcomesAndEventsHeaderWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private var onTableTypeChangedListener: ((TableType) -> Unit)? = null
    private val tabs = TableType.values().associateWith { type ->
        MaterialTextView(context).apply {
            setText(
                when (type) {
                    TableType.MATCHES -> R.string.worldcup_table_matches
                    TableType.OUTCOMES -> R.string.worldcup_table_outcomes
                    TableType.SPECIAL_BETS -> R.string.worldcup_table_special_bets
                },
            )
            setOnClickListener { onTableTypeChangedListener?.invoke(type) }
        }
    }

    init {
        orientation = HORIZONTAL
        tabs.values.forEach { addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)) }
    }

    fun setViewObject(viewObject: WorldCupOutcomesAndEventsHeaderVO) {
        tabs.forEach { (type, tab) -> tab.isSelected = type == viewObject.tableType }
    }

    fun setOnTableTypeChangedListener(listener: ((TableType) -> Unit)?) {
        onTableTypeChangedListener = listener
    }

    // The header shows no market or team chips (the mapper builds no rows of the table), so these two
    // listeners have nothing to call.
    fun setOnMarketClickListener(listener: ((CompositeMarketID) -> Unit)?) {}

    fun setOnFilterClickListener(listener: ((Any) -> Unit)?) {}
}
