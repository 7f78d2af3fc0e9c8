/*
 * Renders a coupon entry whose quote failed as a horizontal row inflated from
 * vh_coupon_item_error, with rounded clipping, a drawn background, the error's UI description and
 * a remove button. Callers pass a CouponItemVO.Error to acceptState and register a removal
 * callback. The callback reads the stored state only when tapped, so it reports the ID of the most
 * recently accepted item.
 */
package com.meldalor.coupon.impl.ui.widget

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.LinearLayout
import android.widget.TextView
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.vo.IColorVO
import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.coupon.commons.ui.helper.BackgroundCreator
import com.meldalor.coupon.commons.ui.vo.CouponItemVO
import com.meldalor.feature.coupon.impl.R

internal class CouponItemErrorWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val errorTv: TextView
    private val removeItemBtn: View

    /**
     * acceptState must set this before the remove button is tapped, because the click handler
     * reads it and reading a lateinit before assignment throws.
     */
    private lateinit var state: CouponItemVO.Error

    init {
        inflate(context, R.layout.vh_coupon_item_error, this)
        orientation = HORIZONTAL

        errorTv = findViewById(R.id.error_text_tv)
        removeItemBtn = findViewById(R.id.remove_coupon_item_btn)

        // Without clipping, children would draw past the rounded corners; the outline uses the
        // same dip(4) radius that is passed to the background.
        clipToOutline = true
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, dip(4).toFloat())
            }
        }

        background = BackgroundCreator.createBackground(
            context,
            IColorVO.Attribute(R.attr.color_bg_content_100),
            IColorVO.Attribute(R.attr.color_grey_500_40),
            dip(4)
        )
    }

    fun acceptState(state: CouponItemVO.Error) {
        this.state = state

        val errorData = state.error.errorData
        errorTv.text = errorData.getUiDescription(context)
    }

    fun setOnItemRemovedListener(listener: (CompositeQuoteID) -> Unit) {
        removeItemBtn.setOnClickListener { listener(state.compositeQuoteID) }
    }
}
