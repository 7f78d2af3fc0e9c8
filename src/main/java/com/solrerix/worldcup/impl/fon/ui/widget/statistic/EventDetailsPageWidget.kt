/*
 * Shows one statistics page: at construction it inflates a layout holding a double-sticky-header
 * recycler and two background panels, then keeps an EventDetailsPageVO and four optional footer
 * callbacks. A caller must call setViewObject before render, because the view object is lateinit.
 * render sets the panel visibility from the page type, then hands the recycler the models built
 * from the view object.
 */
package com.solrerix.worldcup.impl.fon.ui.widget.statistic

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.worldcup.impl.fon.R
import com.meldalor.core.commons.ui.widget.epoxy.stickyheader.DoubleStickyHeaderEpoxyRecyclerView

internal class EventDetailsPageWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Set only through setViewObject; calling render before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewObject: EventDetailsPageVO

    private val recyclerView: DoubleStickyHeaderEpoxyRecyclerView
    private val leftPanel: View
    private val rightPanel: View

    init {
        inflate(context, R.layout.v_world_cup_statistic_page, this)
        recyclerView = findViewById(R.id.items_recycler_view)
        leftPanel = findViewById(R.id.left_panel_bg)
        rightPanel = findViewById(R.id.right_panel_bg)

        // A fixed size and no item animator mean model updates are applied without change
        // animations.
        with(recyclerView) {
            setHasFixedSize(true)
            setItemAnimator(null)
        }
    }

    fun setViewObject(viewObject: EventDetailsPageVO) {
        this.viewObject = viewObject
    }

    fun setOnFooterRollClickListener(listener: ((Boolean) -> Unit)?) {
        onFooterRollClickListener = listener
    }

    fun setFooterOnPhoneButtonClickListener(listener: ((String) -> Unit)?) {
        onFooterPhoneButtonClickListener = listener
    }

    fun setFooterOnEmailButtonClickListener(listener: ((String) -> Unit)?) {
        onFooterEmailButtonClickListener = listener
    }

    fun setFooterOnLinkClickListener(listener: ((String) -> Unit)?) {
        onFooterLinkClickListener = listener
    }

    /**
     * TEAM_STATISTICS shows both panels and EVENTS_STATISTIC hides them. Any other type leaves the
     * panels as they were.
     */
    fun render() = with(viewObject) {
        when (type) {
            EventDetailsPageVO.Type.TEAM_STATISTICS -> {
                // takeIf writes visibility only when it would change, so an already visible panel
                // is left alone.
                leftPanel.takeIf { !it.isVisible }?.visibility = View.VISIBLE
                rightPanel.takeIf { !it.isVisible }?.visibility = View.VISIBLE
            }
            EventDetailsPageVO.Type.EVENTS_STATISTIC -> {
                leftPanel.takeIf { !it.isGone }?.visibility = View.GONE
                rightPanel.takeIf { !it.isGone }?.visibility = View.GONE
            }
            else -> Unit
        }

        // renderModels is given this widget as its argument, and its result is passed to the
        // recycler's double-sticky model update.
        recyclerView.withModelsSupportingDoubleSticky(viewObject.renderModels(this@EventDetailsPageWidget))
    }

    /**
     * Every footer callback starts as null, is replaced by its matching setter, and is visible
     * module-wide as internal.
     */
    internal var onFooterRollClickListener: ((Boolean) -> Unit)? = null

    internal var onFooterPhoneButtonClickListener: ((String) -> Unit)? = null

    internal var onFooterEmailButtonClickListener: ((String) -> Unit)? = null

    internal var onFooterLinkClickListener: ((String) -> Unit)? = null
}
