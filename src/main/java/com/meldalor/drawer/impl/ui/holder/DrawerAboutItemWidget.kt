/*
 * Inflates the about-row layout into itself and binds a DrawerAboutItemVO to it. acceptState
 * stores the object, then sets the background, title, version and icon. The root click handler
 * reads that stored object, so clicks before the first acceptState do nothing.
 */
package com.meldalor.drawer.impl.ui.holder

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.solrerix.ui.core.common.ext.setText
import com.meldalor.drawer.impl.R

class DrawerAboutItemWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Starts as a no-op lambda; passing null to setOnItemClickListener disables clicks.
     */
    private var listener: ((DrawerAboutItemVO) -> Unit)? = { }
    private var viewObject: DrawerAboutItemVO? = null

    /**
     * Must come before the findViewById properties below, because Kotlin runs initializers in
     * declaration order and the views must already be inflated.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.v_drawer_about_item, this, true)
    }

    private val itemContainerView: ViewGroup = findViewById(R.id.item_container)
    private val titleView: TextView = findViewById(R.id.title)
    private val versionView: TextView = findViewById(R.id.version)
    private val iconView: ImageView = findViewById(R.id.icon)

    init {
        setOnClickListener {
            viewObject?.let { listener?.invoke(it) }
        }
    }

    fun acceptState(viewObject: DrawerAboutItemVO) {
        this.viewObject = viewObject
        // The background comes from the row's position in its group and whether it is selected.
        itemContainerView.setBackgroundResource(viewObject.positionInGroup.getBackground(viewObject.isSelected))
        // Keeps the inner container from consuming taps, so they reach this widget's own click
        // handler.
        itemContainerView.isClickable = false

        titleView.setText(viewObject.title)
        versionView.setText(viewObject.version)
        viewObject.icon.into(iconView)
    }

    fun setOnItemClickListener(listener: ((DrawerAboutItemVO) -> Unit)?) {
        this.listener = listener
    }
}
