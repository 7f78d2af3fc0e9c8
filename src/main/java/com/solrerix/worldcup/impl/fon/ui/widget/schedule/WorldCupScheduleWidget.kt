/*
 * Shows the schedule as a filter header above an Epoxy list built from a mixed list of items. Each
 * setViewObject call rebuilds the list, turning every item into a widget model chosen by its type.
 * The clock and the event and quote listeners are stored fields that are read only while models
 * are built, so init and those setters must come before setViewObject to take effect. The filter
 * listener, by contrast, goes straight to the filter widget.
 */
package com.solrerix.worldcup.impl.fon.ui.widget.schedule

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyRecyclerView
import com.solrerix.worldcup.impl.fon.R
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupOverviewFilterItemVO
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupOverviewFilterWidget
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.sportbook.api.quote.domain.Quote
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.impl.fon.ui.widget.ProblemStateWidget_
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingVO
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingWidget_
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.core.uikit.widgets.divider.DividerWidget_
import com.meldalor.line.impl.fon.ui.vo.table.LineTableEventVO

class WorldCupScheduleWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.v_world_cup_overview_schedule, this)
    }

    private val epoxy: EpoxyRecyclerView = findViewById(R.id.schedule_epoxy_rv)
    private val filter: WorldCupOverviewFilterWidget = findViewById(R.id.schedule_filter)

    private var clock: IClock? = null
    private var quoteClickListener: ((Quote) -> Unit)? = null
    private var eventClickListener: ((eventId: Int) -> Unit)? = null

    /**
     * Declared after the view fields, so epoxy is already found here. It enables change animations
     * and a plain top-to-bottom list whose size may change with its content.
     */
    init {
        epoxy.itemAnimator = DefaultItemAnimator().apply {
            supportsChangeAnimations = true
        }
        epoxy.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        epoxy.setHasFixedSize(false)
    }

    /**
     * Only stores the clock; widgets receive it when the next setViewObject builds models.
     */
    fun init(clock: IClock) {
        this.clock = clock
    }

    fun setViewObject(viewObject: WorldCupScheduleVO) {
        filter.setViewObject(viewObject.headerFilter)
        // Models are rebuilt from scratch on each call, and Epoxy diffs them against the previous
        // set by id, so item ids should stay stable across updates.
        epoxy.withModels {
            viewObject.items.forEach {
                // Items of any other type match no branch and are left out of the list.
                when (it) {
                    is LineTableEventVO -> WorldCupScheduleItemWidget_()
                        .id(it.id)
                        .clock(clock)
                        .onQuoteClickListener(quoteClickListener)
                        .onEventClickListener(eventClickListener)
                        .viewObject(it)
                        .addTo(this)
                    is DividerVO -> DividerWidget_()
                        .id(it.id)
                        .acceptState(it)
                        .addTo(this)
                    is SponsorLoadingVO -> SponsorLoadingWidget_()
                        .id(it.id)
                        .viewObject(it)
                        .addTo(this)
                    is ProblemStateVO -> ProblemStateWidget_()
                        .id(it.id)
                        .acceptState(it)
                        .addTo(this)
                }
            }
        }
    }

    fun setOnFilterClickListener(onFilterClickListener: ((WorldCupOverviewFilterItemVO) -> Unit)?) {
        filter.setOnItemSelectedListener(onFilterClickListener)
    }

    /**
     * Stored only; rows that are already built keep the listener they were given until
     * setViewObject runs again.
     */
    fun setEventClickListener(listener: ((eventId: Int) -> Unit)?) {
        this.eventClickListener = listener
    }

    fun setQuoteClickListener(listener: ((Quote) -> Unit)?) {
        this.quoteClickListener = listener
    }
}
