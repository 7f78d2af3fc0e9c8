/*
 * Draws a compact alert whose background, border and optional tinted icon come from a style
 * resource, and whose text and click action come from a SmallAlertVO. The constructor applies the
 * style given as defStyleAttr. Callers then hand over the view object and the listener, which are
 * only stored, and call afterPropsSet to push them into the views. Styling goes through
 * updateStyle, which reads the attributes and passes them to updateBackground and updateIcon.
 */
package com.meldalor.core.uikit.widgets.alert

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setText
import com.meldalor.core.uikit.widgets.R
import com.meldalor.core.uikit.widgets.databinding.VSmallAlertWidgetBinding

class SmallAlertWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Declared before the init block so that binding already exists when init restyles the icon
     * view.
     */
    private val binding = VSmallAlertWidgetBinding.inflate(LayoutInflater.from(context), this)

    init {
        // defStyleAttr is used here as a style resource ID, not as a theme attribute.
        updateStyle(defStyleAttr)
    }

    private var viewObject: SmallAlertVO? = null
    private var onClickListener: (() -> Unit)? = null

    fun setViewObject(alertVO: SmallAlertVO) {
        viewObject = alertVO
    }

    fun setOnClickListener(listener: (() -> Unit)?) {
        onClickListener = listener
    }

    fun afterPropsSet() {
        // Without a view object, this returns and leaves the style, text and click handling
        // untouched.
        val vo = viewObject ?: return

        updateStyle(vo.styleResId)
        binding.smallAlertTextTv.setText(vo.mainText)
        // The lambda reads onClickListener when tapped, so a listener set later still works once
        // afterPropsSet has run.
        binding.smallAlertContainer.setOnClickListener { onClickListener?.invoke() }
    }

    private fun updateStyle(@StyleRes styleResId: Int) {
        val a = context.obtainStyledAttributes(styleResId, R.styleable.SmallAlertWidget)
        try {
            val backgroundColor = a.getColor(R.styleable.SmallAlertWidget_saw_backgroundColor, 0)
            val strokeColor = a.getColor(R.styleable.SmallAlertWidget_saw_strokeColor, 0)
            // A resource ID of 0 and a colour of 0 both become null, so a tint of 0 (fully
            // transparent black) counts as no tint.
            val icon = a
                .getResourceId(R.styleable.SmallAlertWidget_saw_icon, 0)
                .takeUnless { it == 0 }

            val iconColor = a
                .getColor(R.styleable.SmallAlertWidget_saw_iconColor, 0)
                .takeUnless { it == 0 }

            updateBackground(backgroundColor, strokeColor)
            updateIcon(icon, iconColor)
        } finally {
            a.recycle()
        }
    }

    private fun updateIcon(@DrawableRes icon: Int?, @ColorInt color: Int?) {
        // The icon shows only when both an icon and a tint are present. If either is null, the
        // icon is set to GONE and gives up its space.
        if (icon != null && color != null) {
            if (!binding.smallAlertIcon.isVisible) {
                binding.smallAlertIcon.visibility = View.VISIBLE
            }
            binding.smallAlertIcon.setImageResource(icon)
            binding.smallAlertIcon.setColorFilter(color)
        } else {
            if (!binding.smallAlertIcon.isGone) {
                binding.smallAlertIcon.visibility = View.GONE
            }
        }
    }

    private fun updateBackground(@ColorInt backgroundColor: Int, @ColorInt strokeColor: Int) {
        // A new drawable is built on every restyle. Missing colours stay 0, which gives a
        // transparent fill and border.
        val drawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(backgroundColor)
            setStroke(this@SmallAlertWidget.dip(1), strokeColor)
            cornerRadius = this@SmallAlertWidget.dip(4).toFloat()
        }
        background = drawable
    }
}
