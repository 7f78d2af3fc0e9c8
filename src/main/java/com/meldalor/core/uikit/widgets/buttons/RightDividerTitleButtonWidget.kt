/*
 * A FrameLayout button that shows a title, two subtitles, an icon and a vertical divider, all set
 * from styled attributes. Construction applies the XML attributes once, and setViewObject later
 * re-reads attributes from the view object's style resource. Both paths go through one TypedArray
 * extension that reads every value first and then pushes it into the bound child views, so each
 * call replaces the whole previous state.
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
import com.solrerix.ui.core.common.ext.setTextOrMakeGone
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.ISizeVO
import com.meldalor.core.uikit.widgets.R
import com.meldalor.core.uikit.widgets.databinding.VRightDividerTitleButtonBinding
import com.meldalor.core.uikit.widgets.divider.DividerVO

class RightDividerTitleButtonWidget @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr, defStyleRes) {

    /**
     * Declared above init so the binding exists when init applies attributes; passing this as
     * parent places the inflated views inside this layout.
     */
    private val binding = VRightDividerTitleButtonBinding.inflate(LayoutInflater.from(context), this)

    init {
        val typedArray = context.theme.obtainStyledAttributes(
            attributeSet,
            R.styleable.RightDividerTitleButtonWidget,
            0, 0
        )
        try {
            // With a null view object, every text comes from the tag's XML attributes.
            typedArray.updateState(null)
        } finally {
            // Recycled in finally so the array is released even if applying the state throws.
            typedArray.recycle()
        }
    }

    fun setViewObject(viewObject: RightDividerTitleButtonVO) {
        // Only the style resource is read, not the XML attributes. Any attribute the style leaves
        // out falls back to 0 or no tint, which overwrites what init applied.
        val typedArray = context.theme.obtainStyledAttributes(
            viewObject.styleResId,
            R.styleable.RightDividerTitleButtonWidget
        )
        try {
            // Title and subtitle1 are non-null, so they always come from the view object; a null
            // subtitle2 still falls back to the style's subtitle2 text.
            typedArray.updateState(viewObject)
        } finally {
            typedArray.recycle()
        }
    }

    // Values from the view object take precedence over the styled attributes.
    private fun TypedArray.updateState(vo: RightDividerTitleButtonVO?) {
        val backgroundResId = getResourceId(R.styleable.RightDividerTitleButtonWidget_android_background, 0)
        val title = vo?.title ?: getText(R.styleable.RightDividerTitleButtonWidget_android_title)?.toString().orEmpty().asVO()
        val titleTxtAppearance = getResourceId(R.styleable.RightDividerTitleButtonWidget_rdtbw_titleTextAppearance, 0)
        val subtitle1 = vo?.subtitle1 ?: getText(R.styleable.RightDividerTitleButtonWidget_rbtw_subtitle1)?.toString().orEmpty().asVO()
        val subtitle1TxtAppearance = getResourceId(R.styleable.RightDividerTitleButtonWidget_rdtbw_subtitle1TextAppearance, 0)
        // There is no empty-text fallback here, so with no view object value and no attribute,
        // subtitle2 stays null.
        val subtitle2 = vo?.subtitle2 ?: getText(R.styleable.RightDividerTitleButtonWidget_rbtw_subtitle2)?.toString()?.asVO()
        val subtitle2TxtAppearance = getResourceId(R.styleable.RightDividerTitleButtonWidget_rdtbw_subtitle2TextAppearance, 0)
        val subtitle2Icon = getResourceId(R.styleable.RightDividerTitleButtonWidget_rdtbw_subtitle2Icon, 0)
        // An absent tint attribute gives null, and the icon then keeps its own colours.
        val subtitle2IconTint = getColor(R.styleable.RightDividerTitleButtonWidget_rdtbw_subtitle2IconTint, 0)
            .takeIf { hasValue(R.styleable.RightDividerTitleButtonWidget_rdtbw_subtitle2IconTint) }
        val iconResId = getResourceId(R.styleable.RightDividerTitleButtonWidget_android_icon, 0)
        val iconTint = getColor(R.styleable.RightDividerTitleButtonWidget_iconTint, 0)
            .takeIf { hasValue(R.styleable.RightDividerTitleButtonWidget_iconTint) }
        // A missing width gives 0 pixels, and a missing colour gives 0, which is fully transparent
        // in ARGB.
        val dividerWidth = getDimensionPixelSize(R.styleable.RightDividerTitleButtonWidget_dw_width, 0)
        val dividerColor = getColor(R.styleable.RightDividerTitleButtonWidget_dw_divider_color, 0)

        // An id of 0 removes the background rather than keeping the old one.
        setBackgroundResource(backgroundResId)
        binding.titleTv.apply {
            setText(title)
            TextViewCompat.setTextAppearance(this, titleTxtAppearance)
        }
        binding.subtitle1Tv.apply {
            setText(subtitle1)
            TextViewCompat.setTextAppearance(this, subtitle1TxtAppearance)
        }
        binding.subtitle2Tv.apply {
            setTextOrMakeGone(subtitle2)
            TextViewCompat.setTextAppearance(this, subtitle2TxtAppearance)
            // Only the left slot is used, and an id of 0 clears the icon.
            setCompoundDrawablesWithIntrinsicBounds(subtitle2Icon, 0, 0, 0)
            // compoundDrawables has four slots, and the empty ones are null and skipped.
            compoundDrawables.forEach { iconDrawable -> subtitle2IconTint?.let { iconDrawable?.setTint(it) } }
        }
        binding.iconIv.apply {
            setImageResource(iconResId)
            // SRC_IN paints the tint over the icon's shape; otherwise clearing removes a tint left
            // by an earlier call.
            if (iconTint != null) setColorFilter(iconTint, PorterDuff.Mode.SRC_IN) else clearColorFilter()
        }
        // A new vertical divider object is passed on each call, always with the same id.
        binding.dividerDw.acceptState(
            DividerVO.Vertical(
                id = "dividerVO",
                color = IColorVO.Value(dividerColor),
                width = ISizeVO.Value(dividerWidth)
            )
        )
    }
}
