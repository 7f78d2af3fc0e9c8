/*
 * Draws a button with a background, text, an optional tinted icon and a vertical divider, all
 * taken from styled attributes. The constructor reads them from the XML attributes. setViewObject
 * later re-reads them from the view object's style and supplies its own text. Both paths feed one
 * TypedArray into updateState, which applies every value, and then recycle the array.
 */
package com.meldalor.core.uikit.widgets.buttons

import android.content.Context
import android.content.res.TypedArray
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.widget.TextViewCompat
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.uikit.widgets.R
import com.meldalor.core.uikit.widgets.databinding.VRightDividerButtonBinding
import com.meldalor.core.uikit.widgets.divider.DividerVO

class RightDividerButtonWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding = VRightDividerButtonBinding.inflate(LayoutInflater.from(context), this)

    init {
        // No default style attribute or resource is passed, so unset attributes fall back to the
        // defaults in updateState.
        val a = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.RightDividerButtonWidget,
            0,
            0
        )
        try {
            // Passing null makes updateState take the text from android:text.
            updateState(a, null)
        } finally {
            a.recycle()
        }
    }

    fun setViewObject(viewObject: RightDividerButtonVO) {
        // Every value comes from the view object's style. An attribute it lacks resolves to 0, no
        // tint or empty text instead of keeping the XML value.
        val a = context.theme.obtainStyledAttributes(
            viewObject.styleResId,
            R.styleable.RightDividerButtonWidget
        )
        try {
            updateState(a, viewObject.text)
        } finally {
            a.recycle()
        }
    }

    private fun updateState(a: TypedArray, textVO: IStringVO?) {
        val backgroundRes = a
            .getResourceId(R.styleable.RightDividerButtonWidget_android_background, 0)
        // A missing text attribute becomes an empty string.
        val text = a.getText(R.styleable.RightDividerButtonWidget_android_text)?.toString() ?: ""
        // Text from the view object takes precedence over the style's text.
        val text2 = textVO ?: text.asVO()
        val textAppearance = a
            .getResourceId(R.styleable.RightDividerButtonWidget_rdbw_textAppearance, 0)
        val icon = a.getResourceId(R.styleable.RightDividerButtonWidget_android_icon, 0)
        // hasValue tells an unset tint apart from an explicit colour of 0. A transparent tint is
        // therefore still applied, while an absent one clears the filter.
        val iconColor = a.getColor(R.styleable.RightDividerButtonWidget_iconTint, 0)
            .takeIf { a.hasValue(R.styleable.RightDividerButtonWidget_iconTint) }
        val dividerWidth = a.getDimensionPixelSize(R.styleable.RightDividerButtonWidget_dw_width, 0)
        val dividerColor =
            a.getColor(R.styleable.RightDividerButtonWidget_dw_divider_color, 0)

        // A background resource ID of 0 removes the background.
        setBackgroundResource(backgroundRes)
        binding.textTv.setText(text2)
        TextViewCompat.setTextAppearance(binding.textTv, textAppearance)
        binding.iconIv.setImageResource(icon)
        // SRC_IN paints the tint over the icon's opaque pixels and keeps its transparency. Without
        // the tint attribute the icon keeps its own colours.
        if (iconColor != null) binding.iconIv.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN) else binding.iconIv.clearColorFilter()
        // The divider is rebuilt on each call with a fixed ID and its width in pixels. A missing
        // width or colour gives 0.
        binding.dividerDw.acceptState(
            DividerVO.Vertical(
                id = "dividerVO",
                color = IColorVO.Value(dividerColor),
                width = ISizeVO.Value(dividerWidth)
            )
        )
    }
}
