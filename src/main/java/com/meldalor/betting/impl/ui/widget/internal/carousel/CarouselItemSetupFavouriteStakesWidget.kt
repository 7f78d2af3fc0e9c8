/*
 * Shows the carousel item that opens the setup of favourite stakes. acceptState redraws the
 * background for the item's availability, picks the title text from the terms flag, and only then
 * stores the state. The click handler checks that stored state when a tap happens, so taps are
 * ignored before the first acceptState and while the item is unavailable.
 */
package com.meldalor.betting.impl.ui.widget.internal.carousel

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.UiThread
import com.solrerix.ui.core.common.vo.IColorVO
import com.meldalor.betting.commons.ui.vo.CarouselItemVO
import com.meldalor.betting.impl.fon.R
import com.meldalor.coupon.commons.ui.helper.BackgroundCreator

/**
 * Элемент настройки быстрых ставок букера
 */
internal class CarouselItemSetupFavouriteStakesWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // The layout must be inflated before the views below are looked up
    init {
        inflate(context, R.layout.vh_bet_setup_favourite_stakes, this)
    }

    private val mainContainer: View = findViewById(R.id.main_container)
    private val inputCarouselTitleTv: TextView = findViewById(R.id.input_carousel_title_tv)

    private var state: CarouselItemVO.SetupFavouriteStakes? = null

    @UiThread
    fun acceptState(state: CarouselItemVO.SetupFavouriteStakes) {
        updateBackground(state.isAvailable)

        // Because the subject is a Boolean, the two branches cover every case and no else branch
        // is needed.
        when (state.useBettingTermsV2) {
            true -> {
                inputCarouselTitleTv.text =
                    resources.getString(R.string.stake_input_carousel_setup_fav_stakes_2)
            }
            false -> {
                inputCarouselTitleTv.text =
                    resources.getString(R.string.stake_input_carousel_setup_fav_stakes)
            }
        }

        // The state is stored after drawing; the click handler reads only this stored copy.
        this.state = state
    }

    fun setOnItemClickListener(listener: (() -> Unit)?) {
        // Each call replaces the previous click listener on the widget; passing null leaves a
        // handler that ignores every tap.
        setOnClickListener {
            if (state?.isAvailable == true) {
                listener?.invoke()
            }
        }
    }

    private fun updateBackground(isAvailable: Boolean) {
        // The first colour is always the content background colour. The second is the full key
        // accent colour when the item is available and its 40 variant when it is not.
        mainContainer.background = BackgroundCreator.createBackground(
            context,
            IColorVO.Attribute(R.attr.color_bg_content_100),
            IColorVO.Attribute(if (isAvailable) R.attr.color_accent_key_100 else R.attr.color_accent_key_40)
        )
    }
}
