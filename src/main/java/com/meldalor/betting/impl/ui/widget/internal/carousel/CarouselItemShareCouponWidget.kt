/*
 * Shows the carousel item for sharing a coupon, and passes the coupon's Uri to a listener when it
 * is tapped. acceptState restyles the item for its availability and then stores the state. The
 * click handler reads the stored state at tap time, so taps before the first acceptState or on an
 * unavailable item do nothing.
 */
package com.meldalor.betting.impl.ui.widget.internal.carousel

import android.content.Context
import android.content.res.ColorStateList
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.UiThread
import androidx.core.widget.ImageViewCompat
import com.solrerix.ui.core.common.vo.IColorVO
import com.meldalor.betting.commons.ui.vo.CarouselItemVO
import com.meldalor.betting.impl.fon.R
import com.meldalor.coupon.commons.ui.helper.BackgroundCreator

internal class CarouselItemShareCouponWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // The layout must be inflated before the views below are looked up
    init {
        inflate(context, R.layout.vh_bet_carousel_share_coupon, this)
    }

    private val mainContainer: View = findViewById(R.id.main_container)
    private val iconView: ImageView = findViewById(R.id.random_selection_iv)

    private var state: CarouselItemVO.ShareCoupon? = null

    @UiThread
    fun acceptState(state: CarouselItemVO.ShareCoupon) {
        updateBackground(state.isAvailable)

        this.state = state
    }

    /**
     * The listener cannot be null, and each call replaces the previous click listener.
     */
    fun setOnItemClickListener(listener: (payload: Uri) -> Unit) {
        setOnClickListener {
            state?.let {
                if (it.isAvailable) {
                    // The Uri comes from the state stored by the most recent acceptState, not from
                    // the state at the time the listener was set.
                    listener.invoke(it.couponUri)
                }
            }
        }
    }

    private fun updateBackground(isAvailable: Boolean) {
        // The background colours are fixed; isAvailable only changes the icon tint below.
        mainContainer.background = BackgroundCreator.createBackground(
            context,
            IColorVO.Attribute(R.attr.color_bg_content_100),
            IColorVO.Attribute(R.attr.color_grey_500_40)
        )
        // The theme attribute is resolved to a colour here using the current context. Wrapping it
        // in a single-colour list gives the same tint in every view state: grey 900 at full
        // strength when available, and its 40 variant when not.
        ImageViewCompat.setImageTintList(
            iconView,
            ColorStateList.valueOf(
                IColorVO.Attribute(if (isAvailable) R.attr.color_grey_900_100 else R.attr.color_grey_900_40).get(
                    context
                )
            )
        )
    }
}
