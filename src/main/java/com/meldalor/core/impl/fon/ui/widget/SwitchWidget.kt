package com.meldalor.core.impl.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.solrerix.ui.core.common.vo.IStringVO

/**
 * A settings row with a title, an optional subtitle under it and a switch at its end. Enabling the
 * row enables its switch; the listener hears the switch's check changes.
 */
class SwitchWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val titleView = TextView(context)
    private val subtitleView = TextView(context)
    private val switchView = SwitchCompat(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val texts = LinearLayout(context).apply {
            orientation = VERTICAL
            addView(titleView)
            addView(subtitleView)
        }
        subtitleView.visibility = View.GONE
        addView(texts, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(switchView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setTitle(title: IStringVO) {
        titleView.text = title.get(context)
    }

    /** A null subtitle hides the subtitle line. */
    fun setSubtitle(subtitle: IStringVO?) {
        subtitleView.text = subtitle?.get(context)
        subtitleView.visibility = if (subtitle == null) View.GONE else View.VISIBLE
    }

    fun setChecked(isChecked: Boolean) {
        switchView.isChecked = isChecked
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        switchView.isEnabled = enabled
    }

    fun setOnCheckedChangeListener(listener: ((View, Boolean) -> Unit)?) {
        switchView.setOnCheckedChangeListener(listener?.let { l -> { view, isChecked -> l(view, isChecked) } })
    }
}
