/*
 * Renders a settings row with a title that, when tapped, hands the row's payload to a listener.
 */
package com.meldalor.feature.settings.impl.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.solrerix.ui.core.common.ext.setText
import com.meldalor.feature.settings.impl.fon.R
import com.meldalor.navigation.api.screen.BaseScreenPayload

internal class SimpleSettingsItemWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleTv: TextView

    /**
     * Must be set through setViewObject before afterPropsSet runs, or the lateinit access throws.
     */
    private lateinit var viewObject: SimpleSettingsItemVO

    private var listener: ((BaseScreenPayload) -> Unit)? = null

    init {
        inflate(context, R.layout.v_simple_settings_item, this)

        titleTv = findViewById(R.id.title_tv)
    }

    fun setViewObject(viewObject: SimpleSettingsItemVO) {
        this.viewObject = viewObject
    }

    fun setClickListener(listener: ((BaseScreenPayload) -> Unit)?) {
        this.listener = listener
    }

    /**
     * Call this after setViewObject and setClickListener. The click lambda reads the listener and
     * viewObject fields at tap time, so later setters change what a tap sends, while the title
     * updates only on the next call here.
     */
    fun afterPropsSet() {
        titleTv.setText(viewObject.title)
        setOnClickListener { listener?.invoke(viewObject.payload) }
    }
}
