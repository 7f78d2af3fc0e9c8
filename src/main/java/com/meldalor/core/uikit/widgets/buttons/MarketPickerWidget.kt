/*
 * Renders a horizontal row of tappable market labels from a list of MarketVO, highlights the
 * selected ones and reports taps by market ID. acceptState ignores an unchanged list, trims
 * surplus children, then updates or creates one child per item in order, so existing views are
 * reused rather than rebuilt. Each child is a FrameLayout holding a single MaterialTextView.
 */
package com.meldalor.core.uikit.widgets.buttons

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.widget.TextViewCompat
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.core.common.ext.setTextColorAttr
import com.meldalor.core.sportbook.api.event.CompositeMarketID
import com.meldalor.core.uikit.widgets.R
import com.google.android.material.textview.MaterialTextView

class MarketPickerWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private var latestMarkets: List<MarketVO> = emptyList()

    /**
     * Read at tap time, so it can be set or replaced after the items are rendered.
     */
    var onMarketClickListener: ((CompositeMarketID) -> Unit)? = null

    init {
        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            dip(20)
        )
        orientation = HORIZONTAL
    }

    fun acceptState(markets: List<MarketVO>) {
        // Compares with == against the last accepted list, and an equal list skips all work.
        if (latestMarkets == markets) return

        latestMarkets = markets

        // Trims from the end: with 5 children and 3 markets, removeViews(3, 2) drops the children
        // at indices 3 and 4.
        if (childCount > markets.size) {
            removeViews(markets.size, childCount - markets.size)
        }

        markets.forEachIndexed { index, item ->
            renderMarketItem(index, item)
        }
    }

    private fun createMarketItemView(): FrameLayout {
        val container = FrameLayout(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT
            )
        }
        val textView = MaterialTextView(container.context).apply {
            TextViewCompat.setTextAppearance(
                this,
                R.style.Widget_Betting_Text_Bold_10_Uppercase
            )
            layoutParams = FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply { gravity = Gravity.CENTER }
            gravity = Gravity.CENTER
            includeFontPadding = false
            setPadding(
                dip(4),
                paddingTop,
                dip(4),
                paddingBottom
            )
        }
        container.addView(textView)

        return container
    }

    private fun renderMarketItem(index: Int, item: MarketVO) {
        // Reuses the child at this index if there is one. Otherwise it inserts a new item at this
        // position, because the loop has already filled every lower index.
        val view = getChildAt(index) as? FrameLayout ?: run {
            val view = createMarketItemView()
            addView(view, index)
            view
        }

        // Relies on createMarketItemView placing the text view as the container's only child.
        with(view.getChildAt(0) as MaterialTextView) {
            setText(item.name)

            if (item.isSelected) {
                view.setBackgroundResource(R.drawable.bg_filter_selected)
                setTextColorAttr(R.attr.color_bg_button_content_100)
            } else {
                view.setBackgroundResource(R.drawable.bg_filter_normal)
                setTextColorAttr(R.attr.color_grey_900_60)
            }
        }

        // Reassigned on every render so a tap reports the ID of the item now shown at this
        // position.
        view.setOnClickListener {
            onMarketClickListener?.invoke(item.id)
        }
    }
}
