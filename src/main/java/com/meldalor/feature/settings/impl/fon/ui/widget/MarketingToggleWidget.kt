/*
 * Shows one marketing toggle as a row with a title, an optional description and a switch, and
 * reports each switch change to a callback as the toggle type plus the new checked state.
 * setViewObject fills the views and sets the switch through setCheckedWithoutTriggering with the
 * shared listener. It records the bound object only at the end, so the first-bind check and the
 * listener both depend on that order.
 */
package com.meldalor.feature.settings.impl.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.setCheckedWithoutTriggering
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.core.common.ext.setTextOrMakeGone
import com.meldalor.feature.settings.impl.fon.R
import com.meldalor.feature.settings.impl.fon.domain.data.MarketingToggle

class MarketingToggleWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val toggleWidget: SwitchCompat
    private val containerLl: LinearLayout
    private val title: TextView
    private val description: TextView

    init {
        inflate(context, R.layout.v_marketing_toggle, this)
        toggleWidget = findViewById(R.id.toggle)
        containerLl = findViewById(R.id.container_ll)
        title = findViewById(R.id.text_tv)
        description = findViewById(R.id.description_tv)
    }

    /**
     * Stays null until the first setViewObject. While it is null, switch changes report nothing,
     * and the next bind counts as the first.
     */
    private var viewObject: MarketingToggleStateVO? = null
    private var onToggleStateChanged: ((MarketingToggle, Boolean) -> Unit)? = null

    /**
     * Reads viewObject and the callback when the change happens, so it reports the most recently
     * bound type and fires only once both are set.
     */
    private val checkedChangedListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        viewObject?.type?.let { type -> onToggleStateChanged?.invoke(type, isChecked) }
    }

    fun setViewObject(viewObject: MarketingToggleStateVO) {
        title.setText(viewObject.type.title)
        description.setTextOrMakeGone(viewObject.type.description)
        // Computed before the switch is set, because afterwards isChecked would already equal
        // isEnabled. It is true only when nothing has been bound yet and the bound state differs
        // from the switch.
        val isFirstBindChange = viewObject.isEnabled != toggleWidget.isChecked && this.viewObject == null
        toggleWidget.setCheckedWithoutTriggering(
            viewObject.isEnabled,
            checkedChangedListener
        )
        // Rows without a description get no vertical padding; rows with one get 13 dip at the top
        // and bottom.
        val verticalPadding = if (viewObject.type.description != null) dip(13) else 0
        containerLl.setPadding(0, verticalPadding, 0, verticalPadding)
        // On the first bind, skip the switch animation
        if (isFirstBindChange) {
            toggleWidget.jumpDrawablesToCurrentState()
        }
        this.viewObject = viewObject
    }

    fun onToggleStateChanged(onToggleStateChanged: ((MarketingToggle, Boolean) -> Unit)?) {
        this.onToggleStateChanged = onToggleStateChanged
    }
}
