/*
 * Renders one favourite sum chip with a title and a value, and sends taps to a listener only for
 * enabled items. setViewObject picks the value text colour and builds the background from three
 * styles: selected, plain, or disabled. createBackground draws each style as a rounded rectangle,
 * so no drawable resources are needed. The click listener is read when a tap happens, so it can be
 * set before or after binding.
 */
package com.meldalor.payments.impl.fon.ui.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.setTextColor
import com.solrerix.ui.core.common.ext.setTextOrMakeGone
import com.solrerix.ui.core.common.vo.IColorVO
import com.meldalor.form.impl.fon.sdklegacy.model.FavoriteSumsItemVO
import com.meldalor.payments.impl.fon.R

class FavoriteSumsItemWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Called only for items whose isEnabled is true at bind time.
     */
    private var onItemClickListener: ((FavoriteSumsItemVO) -> Unit)? = null

    /**
     * Must stay above the findViewById fields, which run in source order after it.
     */
    init {
        inflate(context, R.layout.v_favorite_sum, this)
    }

    private val mainContainer: LinearLayout = findViewById(R.id.main_container)
    private val titleTv: TextView = findViewById(R.id.title_tv)
    private val valueTv: TextView = findViewById(R.id.value_tv)

    fun setViewObject(viewObject: FavoriteSumsItemVO) {

        // A disabled item that is still selected is drawn like an enabled one
        val background = when {
            // Reduces to isEnabled or isSelected. Selected items get the grey tinted fill and
            // darker stroke; enabled unselected ones get the content fill with a lighter stroke.
            viewObject.isEnabled || (!viewObject.isEnabled && viewObject.isSelected) -> {
                valueTv.setTextColor(IColorVO.Attribute(R.attr.color_grey_900_100))
                if (viewObject.isSelected) {
                    createBackground(
                        context,
                        fillColor = IColorVO.Attribute(R.attr.color_grey_700_10),
                        strokeColor = IColorVO.Attribute(R.attr.color_grey_500_80)
                    )
                } else {
                    createBackground(
                        context,
                        fillColor = IColorVO.Attribute(R.attr.color_bg_content_100),
                        strokeColor = IColorVO.Attribute(R.attr.color_grey_500_40)
                    )
                }
            }
            else -> {
                // Disabled unselected items keep the plain background and differ only by the faded
                // value text.
                valueTv.setTextColor(IColorVO.Attribute(R.attr.color_grey_900_40))
                createBackground(
                    context,
                    fillColor = IColorVO.Attribute(R.attr.color_bg_content_100),
                    strokeColor = IColorVO.Attribute(R.attr.color_grey_500_40)
                )
            }
        }

        mainContainer.background = background

        titleTv.setTextOrMakeGone(viewObject.title)
        valueTv.setTextOrMakeGone(viewObject.description)

        // Disabled but selected items look enabled yet ignore taps, since this check uses
        // isEnabled alone.
        mainContainer.setOnClickListener {
            if (viewObject.isEnabled) {
                onItemClickListener?.invoke(viewObject)
            }
        }
    }

    fun setOnItemClickListener(onItemClickListener: ((FavoriteSumsItemVO) -> Unit)?) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Builds a solid fill with an optional 1 dp stroke and a 4 dp corner radius by default.
     * Colours are resolved against the given context when called, so the result follows that
     * context's theme.
     */
    private fun createBackground(
        context: Context,
        fillColor: IColorVO,
        strokeColor: IColorVO? = null,
        cornerRadius: Float = context.dip(4).toFloat()
    ): Drawable {
        val drawable = GradientDrawable()
        drawable.setColor(fillColor.get(context))
        if (strokeColor != null) {
            drawable.setStroke(context.dip(1), strokeColor.get(context))
        }
        drawable.cornerRadius = cornerRadius
        return drawable
    }

}
