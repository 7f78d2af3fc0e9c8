/*
 * Draws one overview block and rebuilds its children from a single view object. The setters only
 * store the view object, clock and listeners; nothing changes on screen until afterPropsSet runs
 * after them. afterPropsSet clears the filter row and content area and refills them for the
 * Schedule, GroupStage or PlayOff case. Children get wrapper lambdas that read this widget's
 * listener fields at click time, so a listener replaced later takes effect without another
 * afterPropsSet.
 */
package com.solrerix.worldcup.impl.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import com.google.android.material.textview.MaterialTextView
import com.solrerix.worldcup.impl.fon.R
import com.solrerix.worldcup.impl.fon.ui.widget.playoff.WorldCupPlayOffEventVO
import com.solrerix.worldcup.impl.fon.ui.widget.playoff.WorldCupPlayOffEventWidget
import com.solrerix.worldcup.impl.fon.ui.widget.playoff.WorldCupPlayOffGroupVO
import com.solrerix.worldcup.impl.fon.ui.widget.playoff.WorldCupPlayOffGroupWidget
import com.solrerix.worldcup.impl.fon.ui.widget.playoff.WorldCupPlayOffPageWidget
import com.solrerix.worldcup.impl.fon.ui.widget.schedule.WorldCupScheduleWidget
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.sportbook.api.quote.domain.Quote

/**
 * The world cup overview block: the mode selector, the section's title and subtitle, its filter
 * chips, its content (the schedule widget, the chosen groups, or the selected play-off page) and a
 * button that opens the section in full.
 */
class WorldCupOverviewWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Held until afterPropsSet reads it. While it is null, afterPropsSet returns without touching
     * any view.
     */
    private var viewObject: WorldCupOverviewVO? = null
    /**
     * Passed to the child widgets built in afterPropsSet. It may be null, in which case the
     * schedule widget's init is skipped.
     */
    private var clock: IClock? = null
    private var onOverviewModeSelectedListener: ((WorldCupOverviewModeSelectItemVO) -> Unit)? = null
    private var onExpandButtonClickListener: ((WorldCupOverviewVO) -> Unit)? = null
    private var onFilterClickListener: ((WorldCupOverviewFilterItemVO) -> Unit)? = null
    private var onPlayOffEventClickListener: ((WorldCupPlayOffEventVO) -> Unit)? = null
    /**
     * Receives the Int from the schedule widget's event clicks, passed on unchanged.
     */
    private var eventClickListener: ((Int) -> Unit)? = null
    private var quoteClickListener: ((Quote) -> Unit)? = null

    private val modeSelect = WorldCupOverviewModeSelectWidget(context)
    private val titleTv = MaterialTextView(context)
    private val subtitleTv = MaterialTextView(context)
    /**
     * Filter chips sit side by side here. The row is wrapped in a HorizontalScrollView so chips
     * that don't fit can be scrolled to.
     */
    private val filters = LinearLayout(context).apply { orientation = HORIZONTAL }
    private val content = LinearLayout(context).apply { orientation = VERTICAL }
    private val expandTv = MaterialTextView(context).apply { setText(R.string.worldcup_overview_show_all) }

    init {
        orientation = VERTICAL
        // The order of these calls is the block's top-to-bottom order.
        addView(modeSelect, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(titleTv)
        addView(subtitleTv)
        addView(HorizontalScrollView(context).apply { addView(filters) })
        addView(content, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(expandTv)
    }

    fun setViewObject(viewObject: WorldCupOverviewVO) {
        this.viewObject = viewObject
    }

    fun setClock(clock: IClock?) {
        this.clock = clock
    }

    fun setOnOverviewModeSelectedListener(listener: ((WorldCupOverviewModeSelectItemVO) -> Unit)?) {
        onOverviewModeSelectedListener = listener
    }

    fun setOnExpandButtonClickListener(listener: ((WorldCupOverviewVO) -> Unit)?) {
        onExpandButtonClickListener = listener
    }

    fun setOnFilterClickListener(listener: ((WorldCupOverviewFilterItemVO) -> Unit)?) {
        onFilterClickListener = listener
    }

    fun setOnPlayOffEventClickListener(listener: ((WorldCupPlayOffEventVO) -> Unit)?) {
        onPlayOffEventClickListener = listener
    }

    fun setEventClickListener(listener: ((Int) -> Unit)?) {
        eventClickListener = listener
    }

    fun setQuoteClickListener(listener: ((Quote) -> Unit)?) {
        quoteClickListener = listener
    }

    /** Shows the block once the model has set every property. */
    fun afterPropsSet() {
        // Without a view object nothing is redrawn, so the views from an earlier call stay as they
        // were.
        val vo = viewObject ?: return
        modeSelect.setViewObject(vo.overviewModeSelectVO)
        modeSelect.setOnItemSelectedListener { onOverviewModeSelectedListener?.invoke(it) }
        titleTv.text = vo.title.get(context)
        subtitleTv.text = vo.subtitle.get(context)
        // Both areas are cleared on each call; otherwise a rebind would stack a second set of
        // chips and content under the first.
        filters.removeAllViews()
        content.removeAllViews()
        when (vo) {
            is WorldCupOverviewVO.Schedule -> content.addView(WorldCupScheduleWidget(context).apply {
                // The schedule widget's init runs only when a clock has been set.
                clock?.let(::init)
                setOnFilterClickListener { onFilterClickListener?.invoke(it) }
                setEventClickListener { eventClickListener?.invoke(it) }
                setQuoteClickListener { quoteClickListener?.invoke(it) }
                setViewObject(vo.worldCupScheduleVO)
            }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            is WorldCupOverviewVO.GroupStage -> {
                // Chips go through addItem, which drops any item type it has no widget for.
                vo.groupStageFilters.items.forEach { addItem(filters, it) }
                // Only each group's caption is drawn here, as one text line per group.
                vo.groupStageVO.groups.forEach { group ->
                    content.addView(MaterialTextView(context).apply { text = group.caption.get(context) })
                }
            }
            is WorldCupOverviewVO.PlayOff -> {
                val playOff = vo.worldCupPlayOffVO
                // The current stage's chip comes before the next stage's. A stage whose
                // watchFullLineItem is null adds nothing.
                listOf(playOff.currentStage, playOff.nextStage).forEach { page ->
                    page.watchFullLineItem?.let { addItem(filters, it) }
                }
                // The next stage is shown only when its selectedPage equals selectedPageType. In
                // every other case, including when neither stage matches, the current stage is
                // shown.
                val page = if (playOff.nextStage.selectedPage == playOff.selectedPageType) playOff.nextStage else playOff.currentStage
                content.addView(WorldCupPlayOffPageWidget(context).apply {
                    // Filter chips are removed from the page's items before the page widget sees
                    // them, and the remaining items keep their order. afterPropsSet is called by
                    // hand below because no model binds this child.
                    setViewObject(page.copy(items = page.items.filter { it !is WorldCupOverviewFilterItemVO }))
                    setClock(clock)
                    setOnEventClickListener { onPlayOffEventClickListener?.invoke(it) }
                    afterPropsSet()
                })
            }
        }
        // The click passes the view object that was read at the start of this call.
        expandTv.setOnClickListener { onExpandButtonClickListener?.invoke(vo) }
    }

    /**
     * Builds a widget for a filter chip, play-off group or play-off event and appends it to
     * container. For any other type it returns before adding anything.
     */
    private fun addItem(container: LinearLayout, item: IViewObject) {
        val view: View = when (item) {
            is WorldCupOverviewFilterItemVO -> WorldCupOverviewFilterItemWidget(context).apply {
                setViewObject(item)
                setOnItemClickListener { onFilterClickListener?.invoke(it) }
            }
            is WorldCupPlayOffGroupVO -> WorldCupPlayOffGroupWidget(context).apply {
                setViewObject(item)
                setClock(clock)
                setOnEventClickListener { onPlayOffEventClickListener?.invoke(it) }
            }
            is WorldCupPlayOffEventVO -> WorldCupPlayOffEventWidget(context).apply {
                setViewObject(item)
                setClock(clock)
                setOnEventClickListener { onPlayOffEventClickListener?.invoke(it) }
            }
            else -> return
        }
        container.addView(view)
    }
}
