/*
 * Shows the play-off details as sideways-scrolling Epoxy lists, plus one vertical column per
 * round. The abstract base owns the horizontal list. On each afterPropsSet it rebuilds the list's
 * models from items() through the subclass's addItem. The chip list and the row of columns each
 * fill items() from their own view object. A column lays out its groups and dividers as plain
 * child views.
 */
package com.solrerix.worldcup.impl.fon.ui.widget.playoff

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupOverviewFilterItemVO
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupOverviewFilterItemWidget_
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.ui.widget.epoxy.CustomEpoxyRecyclerView
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.core.uikit.widgets.divider.DividerWidget
import com.meldalor.core.uikit.widgets.divider.DividerWidget_

/**
 * A horizontal list of the play-off details (its round chips or its round columns); the list is
 * handed once to [onRecyclerViewInitialized]'s listener, which keeps the rows scrolled together.
 */
abstract class WorldCupPlayOffHorizontalWidget(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr) {

    protected val recyclerView = CustomEpoxyRecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }
    private var onRecyclerViewInitialized: ((CustomEpoxyRecyclerView) -> Unit)? = null
    /**
     * Set to true on the first handover and never reset, so one widget instance gives its list to
     * a listener at most once.
     */
    private var isRecyclerViewHandedOver = false

    init {
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun onRecyclerViewInitialized(listener: ((CustomEpoxyRecyclerView) -> Unit)?) {
        onRecyclerViewInitialized = listener
    }

    fun afterPropsSet() {
        // Models are rebuilt from items() on each call, one model per item via addItem.
        recyclerView.withModels { items().forEach { item -> addItem(item) } }
        // With no listener set, the handover waits. The flag stays false, so a later afterPropsSet
        // with a listener set still hands the list over.
        val listener = onRecyclerViewInitialized ?: return
        if (!isRecyclerViewHandedOver) {
            isRecyclerViewHandedOver = true
            listener(recyclerView)
        }
    }

    protected abstract fun items(): List<IViewObject>

    /**
     * Written as an EpoxyController extension so a subclass can add each model with addTo(this).
     */
    protected abstract fun com.airbnb.epoxy.EpoxyController.addItem(item: IViewObject)

    /**
     * Shared by both lists: adds a divider model keyed by the divider's own id.
     */
    protected fun com.airbnb.epoxy.EpoxyController.addDivider(item: DividerVO) {
        DividerWidget_()
            .id(item.id)
            .acceptState(item)
            .addTo(this)
    }
}

/** The play-off details' round chips. */
class WorldCupPlayOffFiltersWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : WorldCupPlayOffHorizontalWidget(context, attrs, defStyleAttr) {

    private var viewObject: WorldCupPlayOffFiltersVO? = null
    private var onFilterClickListener: ((WorldCupOverviewFilterItemVO) -> Unit)? = null

    fun setViewObject(viewObject: WorldCupPlayOffFiltersVO) {
        this.viewObject = viewObject
    }

    fun setOnFilterClickListener(listener: ((WorldCupOverviewFilterItemVO) -> Unit)?) {
        onFilterClickListener = listener
    }

    /**
     * A missing view object gives an empty list, so afterPropsSet then builds no models.
     */
    override fun items(): List<IViewObject> = viewObject?.items.orEmpty()

    override fun com.airbnb.epoxy.EpoxyController.addItem(item: IViewObject) {
        // Items that are neither a filter chip nor a divider add no model.
        when (item) {
            is WorldCupOverviewFilterItemVO -> WorldCupOverviewFilterItemWidget_()
                .id(item.id)
                .viewObject(item)
                .onItemClickListener { onFilterClickListener?.invoke(it) }
                .addTo(this)
            is DividerVO -> addDivider(item)
        }
    }
}

/** The play-off details' rounds side by side, one column each. */
class WorldCupPlayOffRowWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : WorldCupPlayOffHorizontalWidget(context, attrs, defStyleAttr) {

    private var viewObject: WorldCupPlayOffRowVO? = null
    private var clock: IClock? = null
    private var onEventClickListener: ((WorldCupPlayOffEventVO) -> Unit)? = null

    fun setViewObject(viewObject: WorldCupPlayOffRowVO) {
        this.viewObject = viewObject
    }

    fun setClock(clock: IClock?) {
        this.clock = clock
    }

    fun setOnEventClickListener(listener: ((WorldCupPlayOffEventVO) -> Unit)?) {
        onEventClickListener = listener
    }

    override fun items(): List<IViewObject> = viewObject?.items.orEmpty()

    override fun com.airbnb.epoxy.EpoxyController.addItem(item: IViewObject) {
        // Each column model gets this widget's clock and a wrapper that reads the listener field
        // when called. Other item types add nothing.
        when (item) {
            is WorldCupPlayOffColumnVO -> WorldCupPlayOffColumnWidget_()
                .id(item.id)
                .viewObject(item)
                .clock(clock)
                .onEventClickListener { onEventClickListener?.invoke(it) }
                .addTo(this)
            is DividerVO -> addDivider(item)
        }
    }
}

/** One round of the play-off details: its match groups and the spaces between them, top to bottom. */
class WorldCupPlayOffColumnWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private var viewObject: WorldCupPlayOffColumnVO? = null
    private var clock: IClock? = null
    private var onEventClickListener: ((WorldCupPlayOffEventVO) -> Unit)? = null

    init {
        orientation = VERTICAL
    }

    fun setViewObject(viewObject: WorldCupPlayOffColumnVO) {
        this.viewObject = viewObject
    }

    fun setClock(clock: IClock?) {
        this.clock = clock
    }

    fun setOnEventClickListener(listener: ((WorldCupPlayOffEventVO) -> Unit)?) {
        onEventClickListener = listener
    }

    /**
     * Removes the previous children before rebuilding, so repeated calls don't stack groups.
     */
    fun afterPropsSet() {
        removeAllViews()
        // Groups and dividers become views in list order. Other types are skipped, and a null view
        // object leaves the column empty.
        viewObject?.items.orEmpty().forEach { item ->
            when (item) {
                is WorldCupPlayOffGroupVO -> addView(WorldCupPlayOffGroupWidget(context).apply {
                    setViewObject(item)
                    setClock(clock)
                    setOnEventClickListener { onEventClickListener?.invoke(it) }
                    // Called right away because nothing else binds this child.
                    afterPropsSet()
                }, LayoutParams(dip(this, COLUMN_WIDTH_DP), LayoutParams.WRAP_CONTENT))
                is DividerVO -> addView(DividerWidget(context).apply { acceptState(item) })
            }
        }
    }

    private companion object {
        /**
         * Width in dp of each group widget. Dividers keep default layout params.
         */
        const val COLUMN_WIDTH_DP = 280
    }
}
