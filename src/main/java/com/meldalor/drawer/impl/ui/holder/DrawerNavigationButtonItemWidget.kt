/*
 * Draws a drawer navigation button. The constructor inflates the layout and wires clicks.
 * acceptState stores the latest VO and restyles the title and container. Clicks then pass that
 * stored VO to the listener set through setOnItemClickListener.
 */
package com.meldalor.drawer.impl.ui.holder

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.core.common.vo.IColorVO
import com.meldalor.drawer.impl.R
import com.google.android.material.textview.MaterialTextView

class DrawerNavigationButtonItemWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private var viewObject: DrawerNavigationButtonItemVO? = null

    private lateinit var containerView: ViewGroup
    private lateinit var titleView: MaterialTextView

    /**
     * Starts as a no-op lambda, so clicks do nothing until a listener is set; passing null later
     * has the same effect.
     */
    private var listener: ((DrawerNavigationButtonItemVO) -> Unit)? = {}

    init {
        LayoutInflater.from(context).inflate(R.layout.v_drawer_navigation_button_item, this, true)

        containerView = findViewById(R.id.container)
        titleView = findViewById(R.id.title)

        // Clicks before the first acceptState call are dropped, because no VO is stored yet.
        setOnClickListener {
            viewObject?.let { listener?.invoke(it) }
        }
    }

    /**
     * The container must have FrameLayout params or the cast throws; reassigning the params is
     * what applies the new width in layout.
     */
    fun setItemWidth(widthToSet: Int) {
        (containerView.layoutParams as LayoutParams).apply {
            width = widthToSet
            containerView.layoutParams = this
        }
    }

    fun acceptState(viewObject: DrawerNavigationButtonItemVO) {
        this.viewObject = viewObject

        titleView.setText(viewObject.title)

        containerView.isSelected = viewObject.isSelected

        // The selection flag picks one of two theme attributes, resolved against this view's
        // context.
        titleView.setTextColor(
            IColorVO.Attribute(
                if (viewObject.isSelected) {
                    R.attr.color_nav_button_text
                } else {
                    R.attr.color_nav_primary_100
                }
            ).get(context)
        )
    }

    fun setOnItemClickListener(
        listener: ((DrawerNavigationButtonItemVO) -> Unit)?
    ) {
        this.listener = listener
    }
}
