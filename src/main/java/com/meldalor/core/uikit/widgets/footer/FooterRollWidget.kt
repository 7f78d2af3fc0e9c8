/*
 * Draws the footer's collapsible header row: a title, a chevron and top and bottom dividers
 * inflated from one layout. setViewObject stores the view object, shows its title, shows the
 * bottom divider only while collapsed and marks the chevron selected while expanded. The
 * container's click handler reads the stored object at click time and reports the opposite of its
 * expanded flag. The row never flips its own state, so the caller must pass a new view object to
 * show the toggle.
 */
package com.meldalor.core.uikit.widgets.footer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setText
import com.meldalor.core.uikit.widgets.R
import com.meldalor.core.uikit.widgets.buttons.ChevronButtonVO
import com.meldalor.core.uikit.widgets.buttons.ChevronButtonWidget
import com.meldalor.core.uikit.widgets.divider.DividerWidget
import com.google.android.material.textview.MaterialTextView

internal class FooterRollWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val container: LinearLayout
    /**
     * Latest bound state, read by the click handler; stays null until setViewObject is first
     * called.
     */
    private var viewObject: FooterRollVO? = null
    private val topDivider: DividerWidget
    private val bottomDivider: DividerWidget
    private val titleTv: MaterialTextView
    private val chevronButton: ChevronButtonWidget

    init {
        inflate(context, R.layout.v_footer_roll, this)
        container = findViewById(R.id.container)
        topDivider = findViewById(R.id.top_divider)
        bottomDivider = findViewById(R.id.bottom_divider)
        titleTv = findViewById(R.id.title_tv)
        chevronButton = findViewById(R.id.chevron_btn)
    }

    fun setViewObject(viewObject: FooterRollVO) {
        this.viewObject = viewObject

        titleTv.setText(viewObject.title)
        // The bottom divider is shown only while the roll is collapsed
        if (!viewObject.isExpanded) {
            if (!bottomDivider.isVisible) bottomDivider.visibility = View.VISIBLE
        } else {
            if (!bottomDivider.isGone) bottomDivider.visibility = View.GONE
        }
        // The chevron's selected state mirrors isExpanded, so it shows selected while expanded.
        chevronButton.setViewObject(ChevronButtonVO(isSelected = viewObject.isExpanded))
    }

    fun setOnFooterRollClickListener(listener: ((isExpanded: Boolean) -> Unit)?) {
        // Each call replaces the container's click listener; a null listener leaves the row
        // clickable but taps do nothing.
        container.setOnClickListener {
            // Taps before the first setViewObject are ignored, because there is no state to toggle
            // yet.
            val vo = viewObject ?: return@setOnClickListener
            // Reports the requested new state, not the current one: when isExpanded is true the
            // listener receives false.
            listener?.invoke(vo.isExpanded.not())
        }
    }
}
