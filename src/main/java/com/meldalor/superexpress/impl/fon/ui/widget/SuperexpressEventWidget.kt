package com.meldalor.superexpress.impl.fon.ui.widget

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.meldalor.core.clock.api.IClock
import com.meldalor.superexpress.impl.fon.domain.models.CompositeQuoteId

/**
 * One game: its number and teams, the tournament and start (or "started" once the clock has
 * passed it), and a button per outcome with the customers' and the pool's shares; a tap on an
 * outcome toggles its pick.
 */
class SuperexpressEventWidget(context: Context) : LinearLayout(context) {

    private val teamsTv = TextView(context)
    private val detailsTv = TextView(context)
    private val quotesLayout = LinearLayout(context)
    private var viewObject: SuperexpressEventVO? = null
    private var clock: IClock? = null
    private var onQuoteClickListener: ((CompositeQuoteId) -> Unit)? = null

    init {
        orientation = VERTICAL
        addView(teamsTv)
        addView(detailsTv)
        addView(quotesLayout)
    }

    fun setViewObject(viewObject: SuperexpressEventVO) {
        this.viewObject = viewObject
    }

    fun setClock(clock: IClock) {
        this.clock = clock
    }

    fun setOnQuoteClickListener(listener: ((CompositeQuoteId) -> Unit)?) {
        onQuoteClickListener = listener
    }

    fun afterPropsSet() {
        val vo = viewObject ?: return
        teamsTv.text = "${vo.eventPosition + 1}. ${vo.team1} — ${vo.team2}"
        val isStarted = clock?.let { it.currentTimeMillis >= vo.startTimeMillis } ?: false
        detailsTv.text = if (isStarted) "${vo.tournament}, ${context.getString(com.meldalor.superexpress.impl.R.string.superexpress_event_started)}"
        else "${vo.tournament}, ${vo.startTime}"
        quotesLayout.removeAllViews()
        vo.quotes.forEach { quote ->
            quotesLayout.addView(TextView(context).apply {
                text = "${quote.bookmakersPercent} / ${quote.poolPercent}"
                isSelected = quote.isSelected
                setOnClickListener { onQuoteClickListener?.invoke(CompositeQuoteId(vo.eventPosition, quote.type)) }
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }
}
