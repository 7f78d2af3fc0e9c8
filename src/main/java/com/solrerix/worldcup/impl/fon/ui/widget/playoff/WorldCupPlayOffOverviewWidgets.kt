/*
 * Draws the overview's play-off block as nested LinearLayouts. WorldCupPlayOffWidget keeps a chip
 * row and one WorldCupPlayOffPageWidget. Its afterPropsSet fills the chips from both stages and
 * gives the selected stage's page, stripped of filter items, to the page widget. The page widget
 * then rebuilds its children from the page's items, making a chip, group, single match or divider
 * view for each. The setters only store values, so callers set the view object, clock and
 * listeners first and call afterPropsSet last.
 */
package com.solrerix.worldcup.impl.fon.ui.widget.playoff

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupOverviewFilterItemVO
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupOverviewFilterItemWidget
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.core.uikit.widgets.divider.DividerWidget

/** One play-off page of the overview: its match groups and matches, with its chip that opens the full line. */
class WorldCupPlayOffPageWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Stored only and read by afterPropsSet; setting it draws nothing.
     */
    private var viewObject: WorldCupPlayOffPage? = null
    private var clock: IClock? = null
    private var onFilterClickListener: ((WorldCupOverviewFilterItemVO) -> Unit)? = null
    private var onEventClickListener: ((WorldCupPlayOffEventVO) -> Unit)? = null

    init {
        // Children stack top to bottom in the order of the page's items.
        orientation = VERTICAL
    }

    fun setViewObject(viewObject: WorldCupPlayOffPage) {
        this.viewObject = viewObject
    }

    /** The clock of live matches' timers (none starts without it). */
    fun setClock(clock: IClock?) {
        this.clock = clock
    }

    fun setOnFilterClickListener(listener: ((WorldCupOverviewFilterItemVO) -> Unit)?) {
        onFilterClickListener = listener
    }

    fun setOnEventClickListener(listener: ((WorldCupPlayOffEventVO) -> Unit)?) {
        onEventClickListener = listener
    }

    fun afterPropsSet() {
        // Each call starts from no children, so calling afterPropsSet again replaces the rows
        // rather than appending. Every row view is created anew.
        removeAllViews()
        // A null view object leaves the page empty, and item types the when does not match add no
        // view.
        viewObject?.items.orEmpty().forEach { item ->
            when (item) {
                is WorldCupOverviewFilterItemVO -> addView(WorldCupOverviewFilterItemWidget(context).apply {
                    setViewObject(item)
                    // The wrapper reads onFilterClickListener when the tap happens, so a listener
                    // set after afterPropsSet still receives the click.
                    setOnItemClickListener { onFilterClickListener?.invoke(it) }
                })
                is WorldCupPlayOffGroupVO -> addView(WorldCupPlayOffGroupWidget(context).apply {
                    setViewObject(item)
                    // The clock is passed as it stands when afterPropsSet runs; a later setClock
                    // does not reach rows already built.
                    setClock(clock)
                    setOnEventClickListener { onEventClickListener?.invoke(it) }
                    // The child also draws only in its own afterPropsSet, called after its setters
                    // in the same order this widget needs.
                    afterPropsSet()
                })
                is WorldCupPlayOffEventVO -> addView(WorldCupPlayOffEventWidget(context).apply {
                    setViewObject(item)
                    setClock(clock)
                    setOnEventClickListener { onEventClickListener?.invoke(it) }
                    afterPropsSet()
                })
                is DividerVO -> addView(DividerWidget(context).apply { acceptState(item) })
            }
        }
    }
}

/** The overview's play-off: the chips of its two pages and the page selected. */
class WorldCupPlayOffWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private var viewObject: WorldCupPlayOffVO? = null
    private var onFilterClickListener: ((WorldCupOverviewFilterItemVO) -> Unit)? = null
    private var onEventClickListener: ((WorldCupPlayOffEventVO) -> Unit)? = null
    /**
     * Created once in the constructor and kept; afterPropsSet refills them instead of replacing
     * them.
     */
    private val chips = LinearLayout(context)
    private val page = WorldCupPlayOffPageWidget(context)

    init {
        orientation = VERTICAL
        addView(chips)
        // The page fills the block's width, while the chip row keeps the default layout params.
        addView(page, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setViewObject(viewObject: WorldCupPlayOffVO) {
        this.viewObject = viewObject
    }

    fun setOnFilterClickListener(listener: ((WorldCupOverviewFilterItemVO) -> Unit)?) {
        onFilterClickListener = listener
    }

    fun setOnEventClickListener(listener: ((WorldCupPlayOffEventVO) -> Unit)?) {
        onEventClickListener = listener
    }

    fun afterPropsSet() {
        // Without a view object nothing is redrawn, and the previous chips and page stay.
        val vo = viewObject ?: return
        chips.removeAllViews()
        // Chips come in stage order, current then next. A stage whose watchFullLineItem is null
        // adds none, so the row holds 0 to 2 chips.
        listOf(vo.currentStage, vo.nextStage).mapNotNull { it.watchFullLineItem }.forEach { item ->
            chips.addView(WorldCupOverviewFilterItemWidget(context).apply {
                setViewObject(item)
                setOnItemClickListener { onFilterClickListener?.invoke(it) }
            })
        }
        // Example: if selectedPageType equals nextStage.selectedPage, the next stage shows. Any
        // other value, including one that matches neither stage, falls back to the current stage.
        val selected = if (vo.nextStage.selectedPage == vo.selectedPageType) vo.nextStage else vo.currentStage
        // The copy drops filter items from the rows, so the page shows only groups, matches and
        // dividers, and chips come only from the row above. The stage object itself is not
        // changed.
        page.setViewObject(selected.copy(items = selected.items.filter { it !is WorldCupOverviewFilterItemVO }))
        // The listener value is passed as it is now, so afterPropsSet must run again after a new
        // setOnEventClickListener.
        page.setOnEventClickListener(onEventClickListener)
        page.afterPropsSet()
    }
}
