/*
 * Draws a discipline header in two steps. acceptState only stores the view object, and
 * afterPropSet rebuilds the title and the button row from it, so the setters must run first. A
 * market button reports the header's id and the tapped market's id through onMarketClicked. The
 * all-events button reports only the id, through the listener set by
 * onAllSportsInHeaderButtonClickListener. The views are built in code as a vertical stack: the
 * title sits above a horizontal button row.
 */
package com.meldalor.top.impl.fon.ui.holder

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.google.android.material.textview.MaterialTextView
import com.meldalor.core.sportbook.api.event.CompositeMarketID
import com.meldalor.top.impl.fon.R
import com.meldalor.top.impl.fon.ui.data.TopDisciplineHeaderButtonsMode
import com.meldalor.top.impl.fon.ui.vo.TopDisciplineHeaderVO

/**
 * A sport's header in the top list: its name (when the header asks for it) and a row of buttons,
 * either the sport's markets (the chosen one selected; a tap chooses another) or one button to all
 * of the sport's events. Drawn once all properties of a bind are set ([afterPropSet]).
 */
class TopDisciplineHeaderWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /** Told the sport's id and the market tapped. */
    @JvmField
    var onMarketClicked: Function2<@JvmWildcard Int, @JvmWildcard CompositeMarketID, Unit>? = null

    /**
     * While this is null, ALL_EVENTS mode draws no button at all.
     */
    private var onAllSportsClicked: ((Int) -> Unit)? = null

    private var state: TopDisciplineHeaderVO? = null

    private val titleTv = MaterialTextView(context).apply {
        setTextAppearance(R.style.Widget_Betting_Text_Bold_12_ColorGrey_900_100)
    }

    private val buttonsRow = LinearLayout(context).apply { orientation = HORIZONTAL }

    init {
        orientation = VERTICAL
        // This is 16 dp in pixels. At density 2.0 it gives 32 px on the sides and 16 px at the top
        // and bottom.
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding / 2, padding, padding / 2)
        addView(titleTv)
        addView(buttonsRow)
    }

    fun acceptState(state: TopDisciplineHeaderVO) {
        this.state = state
    }

    fun onAllSportsInHeaderButtonClickListener(listener: ((Int) -> Unit)?) {
        onAllSportsClicked = listener
    }

    fun afterPropSet() {
        // Before any state has been accepted nothing is drawn, and the current views stay as they
        // are.
        val state = state ?: return
        titleTv.text = state.name
        titleTv.visibility = if (state.shouldShowTitle) View.VISIBLE else View.GONE
        // The row is cleared on each draw, so a reused widget does not keep buttons from its last
        // state.
        buttonsRow.removeAllViews()
        when (state.topDisciplineHeaderButtonsMode) {
            TopDisciplineHeaderButtonsMode.MARKETS -> state.markets.forEach { market ->
                buttonsRow.addView(button(market.name.get(context)).apply {
                    isSelected = market.isSelected
                    alpha = if (market.isSelected) 1f else UNSELECTED_ALPHA
                    // The handler captures the state that was drawn, so a tap reports that state's
                    // id even if a newer state has been accepted but not yet drawn.
                    setOnClickListener { onMarketClicked?.invoke(state.id, market.id) }
                })
            }
            // The listener is read at draw time, so setting it after afterPropSet only takes
            // effect at the next draw.
            TopDisciplineHeaderButtonsMode.ALL_EVENTS -> onAllSportsClicked?.let { listener ->
                buttonsRow.addView(button(context.getString(R.string.top_discipline_header_all_events)).apply {
                    setOnClickListener { listener(state.id) }
                })
            }
        }
    }

    private fun button(text: CharSequence) = MaterialTextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        val padding = (8 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding / 2, padding, padding / 2)
    }

    private companion object {
        const val UNSELECTED_ALPHA = 0.5f
    }
}
