/*
 * Builds a bottom tab bar that consumes all touches, takes its divider color and per-tab style
 * from theme attributes, and rebuilds one equal-width item per tab on every acceptState call. Each
 * item is tagged with its tab id, so selectTab can move the active state later without rebuilding.
 * Clicks are forwarded to the listener set through setOnTabClickListener, which is read at click
 * time and so may be set before or after acceptState.
 */
package com.meldalor.core.commons.ui.widget.tabbar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.children
import com.meldalor.core.commons.R

class TabbarWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val itemsContainer: LinearLayout
    private val divider: View

    /**
     * The default does nothing, so clicks made before a listener is set are dropped.
     */
    private var onTabClickListener: OnTabClickListener = OnTabClickListener { }

    private val tabStyleResId: Int

    init {
        LayoutInflater.from(context).inflate(R.layout.v_tabbar, this, true)
        // Consume touches so they don't reach the views below
        setOnTouchListener { _, _ -> true }
        itemsContainer = findViewById(R.id.items_container)
        divider = findViewById(R.id.divider)

        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.TabbarWidget,
            defStyleAttr,
            defStyleRes
        )

        divider.setBackgroundColor(
            typedArray.getColor(R.styleable.TabbarWidget_tw_divider_color, Color.GRAY)
        )

        // Falls back to 0 when the attribute is unset; the value is passed as defStyleRes to every
        // TabbarItemWidget built in acceptState.
        tabStyleResId = typedArray.getResourceId(R.styleable.TabbarWidget_tw_tab_style, 0)

        typedArray.recycle()
    }

    fun acceptState(viewObject: TabbarVO) {
        itemsContainer.removeAllViews()

        // With no explicit selection the first tab becomes active; for items a and b and a null
        // selectedTabId, a is active, and with no items nothing is.
        val selectedTabId = viewObject.selectedTabId ?: viewObject.items.firstOrNull()?.id

        viewObject.items.forEach { tab ->
            itemsContainer.addView(
                TabbarItemWidget(context, null, 0, tabStyleResId).apply {
                    acceptState(tab)
                    setActive(tab.id == selectedTabId)
                    // selectTab compares against this tag, so it must hold the same id type as the
                    // tabId it receives.
                    tag = tab.id
                    setOnClickListener { onTabClickListener.onTabClick(tab) }
                    // A zero width with weight 1 splits the bar evenly, so three tabs each take a
                    // third of the width.
                    layoutParams = LinearLayout
                        .LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
                        .apply { weight = 1f }
                }
            )
        }
    }

    fun setOnTabClickListener(onTabClickListener: OnTabClickListener) {
        this.onTabClickListener = onTabClickListener
    }

    /**
     * Only toggles flags on existing items; an id that matches no tab leaves every tab inactive.
     */
    fun selectTab(tabId: String) {
        itemsContainer.children
            .filterIsInstance<TabbarItemWidget>()
            .forEach { it.setActive(it.tag == tabId) }
    }

    fun interface OnTabClickListener {
        fun onTabClick(tab: TabbarItemVO)
    }
}
