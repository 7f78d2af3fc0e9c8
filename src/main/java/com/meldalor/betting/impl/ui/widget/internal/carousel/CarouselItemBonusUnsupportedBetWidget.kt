/*
 * Shows a bonus-bet stake chip with an icon and a formatted stake. setViewObject writes the stake
 * text, recolors the icon tint, text and background from the selected and available flags, and
 * then stores the state. The click listener reads that stored state and forwards its payload only
 * while it is available. Before the first setViewObject, clicks do nothing.
 */
package com.meldalor.betting.impl.ui.widget.internal.carousel

import android.content.res.ColorStateList
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.core.common.vo.IColorVO
import com.meldalor.betting.api.domain.data.CarouselItemPayload
import com.meldalor.betting.commons.ui.vo.CarouselItemVO
import com.meldalor.betting.impl.fon.R
import com.meldalor.coupon.commons.ui.helper.BackgroundCreator

internal class CarouselItemBonusUnsupportedBetWidget : FrameLayout {

    private val mainContainer: View
    private val bonusIv: ImageView
    private val stakeTv: TextView

    /**
     * Declared as the wider BonusBet type, but setViewObject is the only writer and it always
     * assigns an UnsupportedBet.
     */
    private var state: CarouselItemVO.Stake.BonusBet? = null

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.vh_bet_carousel_bonus_bet, this)
        mainContainer = findViewById(R.id.main_container)
        bonusIv = mainContainer.findViewById(R.id.icon_iv)
        stakeTv = mainContainer.findViewById(R.id.stake_tv)
    }

    fun setViewObject(state: CarouselItemVO.Stake.BonusBet.UnsupportedBet) {
        // Styling comes before storing the state, and the click handler reads only the stored
        // state.
        acceptBonusState(state)
        this.state = state
    }

    fun setOnItemClickListener(listener: (payload: CarouselItemPayload.Stake.Bonus) -> Unit) {
        // The listener is attached to the whole widget rather than to mainContainer, and a new
        // call replaces the previous listener.
        setOnClickListener {
            state?.also {
                if (it.isAvailable) {
                    listener.invoke(it.payload)
                }
            }
        }
    }

    private fun acceptBonusState(state: CarouselItemVO.Stake.BonusBet.UnsupportedBet) {
        stakeTv.setText(state.stakeFormatted)
        updateBackground(state.isSelected, state.isAvailable)
    }

    private fun updateBackground(
        isSelected: Boolean,
        isAvailable: Boolean
    ) {
        // There are three looks. Available and selected gives a filled accent background with
        // white icon and text. Available and not selected gives the content background with an
        // accent border and dark icon and text. Unavailable gives faded 40 variants and ignores
        // isSelected entirely.
        if (isAvailable) {
            if (isSelected) {
                bonusIv.imageTintList = ColorStateList.valueOf(IColorVO.Companion.Attribute(R.attr.color_white_100).get(context))
                stakeTv.setTextColor(IColorVO.Companion.Attribute(R.attr.color_white_100).get(context))

                mainContainer.background = BackgroundCreator.createBackground(
                    context = context,
                    bgColor = IColorVO.Companion.Attribute(R.attr.color_accent_positive_100)
                )
            } else {
                bonusIv.imageTintList = ColorStateList.valueOf(IColorVO.Companion.Attribute(R.attr.color_grey_900_100).get(context))
                stakeTv.setTextColor(IColorVO.Companion.Attribute(R.attr.color_grey_900_100).get(context))

                mainContainer.background = BackgroundCreator.createBackground(
                    context = context,
                    bgColor = IColorVO.Companion.Attribute(R.attr.color_bg_content_100),
                    borderColor = IColorVO.Companion.Attribute(R.attr.color_accent_positive_100)
                )
            }
        } else {
            bonusIv.imageTintList = ColorStateList.valueOf(IColorVO.Companion.Attribute(R.attr.color_grey_900_40).get(context))
            stakeTv.setTextColor(IColorVO.Companion.Attribute(R.attr.color_grey_900_40).get(context))

            mainContainer.background = BackgroundCreator.createBackground(
                context = context,
                bgColor = IColorVO.Companion.Attribute(R.attr.color_bg_content_100),
                borderColor = IColorVO.Companion.Attribute(R.attr.color_accent_positive_40)
            )
        }
    }

}
