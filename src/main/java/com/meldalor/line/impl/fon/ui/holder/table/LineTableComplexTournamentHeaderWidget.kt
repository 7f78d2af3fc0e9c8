package com.meldalor.line.impl.fon.ui.holder.table

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import com.google.android.material.textview.MaterialTextView
import com.meldalor.core.sportbook.api.event.CompositeMarketID
import com.meldalor.line.impl.fon.ui.vo.table.LineTableComplexTournamentHeaderVO

/**
 * A tournament's header in the line table: the tournament's name (a tap gives its ID) and, under it,
 * the column titles of the chosen market.
 */
class LineTableComplexTournamentHeaderWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private var state: LineTableComplexTournamentHeaderVO? = null
    private var onTournamentClickListener: ((Int) -> Unit)? = null

    /** Given (tournament, market) when the tournament's own market is picked. */
    private var localMarketClickListener: ((Int, CompositeMarketID) -> Unit)? = null

    private val nameTv = MaterialTextView(context)
    private val headersLine = LinearLayout(context).apply { orientation = HORIZONTAL }

    init {
        orientation = VERTICAL
        addView(nameTv, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(headersLine, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        nameTv.setOnClickListener { state?.let { onTournamentClickListener?.invoke(it.tournament.tournamentID) } }
    }

    fun setOnTournamentClickListener(listener: ((Int) -> Unit)?) {
        onTournamentClickListener = listener
    }

    fun setLocalMarketClickListener(listener: ((Int, CompositeMarketID) -> Unit)?) {
        localMarketClickListener = listener
    }

    fun acceptState(state: LineTableComplexTournamentHeaderVO) {
        this.state = state
        nameTv.text = state.tournament.name.get(context)
        headersLine.removeAllViews()
        state.headers.forEach { header ->
            headersLine.addView(MaterialTextView(context).apply {
                text = header.get(context)
                gravity = Gravity.CENTER
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    /** Nothing is left to apply once every property is set. */
    fun afterPropsSet() = Unit
}
