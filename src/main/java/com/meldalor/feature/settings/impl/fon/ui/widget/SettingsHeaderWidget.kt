/*
 * Text view for a settings section title. Its init applies the text style, vertical centring, a
 * minimum height, side and top padding and the content background. setViewObject only swaps in the
 * title text.
 */
package com.meldalor.feature.settings.impl.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.core.widget.TextViewCompat
import com.google.android.material.textview.MaterialTextView
import com.meldalor.feature.settings.impl.fon.R
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.setBackgroundColorAttr
import com.solrerix.ui.core.common.ext.setText

/** A section's title in the settings list. */
class SettingsHeaderWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : MaterialTextView(context, attrs, defStyleAttr) {

    init {
        TextViewCompat.setTextAppearance(this, R.style.Widget_Betting_Text_Medium_14_ColorGrey_900_100)
        gravity = Gravity.CENTER_VERTICAL
        minHeight = dip(40)
        setPadding(dip(16), dip(8), dip(16), 0)
        setBackgroundColorAttr(R.attr.color_bg_content_100)
    }

    fun setViewObject(viewObject: SettingsHeaderVO) {
        // The imported setText extension takes the IStringVO title directly.
        setText(viewObject.title)
    }
}
