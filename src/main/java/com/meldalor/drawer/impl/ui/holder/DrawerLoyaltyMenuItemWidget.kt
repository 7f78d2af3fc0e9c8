/*
 * A drawer menu row for a loyalty entry. acceptState stores the view object and binds the
 * background, title and "new" indicator. A single click listener on the whole row forwards the
 * stored object to the caller, so taps before the first acceptState are ignored.
 */
package com.meldalor.drawer.impl.ui.holder

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.meldalor.drawer.impl.R

internal class DrawerLoyaltyMenuItemWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Starts as a no-op; passing null through setOnItemClickListener turns the callback off.
     */
    private var listener: ((DrawerLoyaltyMenuItemVO) -> Unit)? = {}

    private val itemContainerView: ViewGroup
    private val titleTv: TextView
    private val loyaltyIsNewIndicator: View

    private var viewObject: DrawerLoyaltyMenuItemVO? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.v_drawer_loyalty_menu_item, this, true)

        // find views
        itemContainerView = findViewById(R.id.item_container)
        titleTv = findViewById(R.id.title_tv)
        loyaltyIsNewIndicator = findViewById(R.id.indicator_view)

        // Registered once in init and reads viewObject when tapped, so each tap reports the most
        // recently bound item.
        setOnClickListener { viewObject?.let { listener?.invoke(it) } }
    }

    fun acceptState(viewObject: DrawerLoyaltyMenuItemVO) {
        this.viewObject = viewObject

        // The background resource comes from the item's position in its group combined with its
        // selection state, and is set on the inner container rather than on this widget.
        itemContainerView.setBackgroundResource(
            viewObject.positionInGroup.getBackground(viewObject.isSelected)
        )
        titleTv.text = viewObject.title.get(context)

        // Both branches set visibility explicitly, so a reused widget never keeps the indicator
        // from a previous item.
        if (viewObject.isNew) {
            loyaltyIsNewIndicator.isVisible = true
        } else {
            loyaltyIsNewIndicator.isGone = true
        }
    }

    fun setOnItemClickListener(listener: ((DrawerLoyaltyMenuItemVO) -> Unit)?) {
        this.listener = listener
    }
}
