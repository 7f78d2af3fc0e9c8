/*
 * Renders a balance widget with a monetary balance and an optional bonus balance, each in its own
 * container. The colours of each container depend on the availability and highlight flags of the
 * state. `init` inflates the layout and binds the views once, and `acceptState` then redraws
 * everything from a `MakeDepositStateVO.Shown`. It also stores that state so the click listener
 * can check it later. Until `acceptState` has run at least once, the stored state is null and
 * clicks are not forwarded.
 */
package com.meldalor.betting.impl.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.solrerix.ui.core.common.ext.getColorAttr
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.core.common.ext.setTextOrMakeGone
import com.solrerix.ui.core.common.vo.IColorVO
import com.meldalor.betting.commons.ui.vo.MakeDepositStateVO
import com.meldalor.betting.impl.fon.R
import com.meldalor.coupon.commons.ui.helper.BackgroundCreator

class MakeDepositWidget @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val monetaryBalanceContainer: View
    private val monetaryBalanceValueTv: TextView

    private val bonusBalanceContainer: View
    private val bonusBalanceValueTv: TextView
    private val bonusBalanceIv: ImageView

    /**
     * The deposit icon is looked up inside the monetary container, so it is tinted together with
     * the monetary balance in every branch of `acceptState`.
     */
    private val makeDepositIv: ImageView

    /**
     * Stays null until the first `acceptState` and is replaced on every call after that; only the
     * click listener reads it.
     */
    private var state: MakeDepositStateVO.Shown? = null

    init {
        // The layout has to be attached to this view before any `findViewById` below, because
        // every lookup searches the freshly inflated children.
        inflate(context, R.layout.v_make_deposit, this)

        monetaryBalanceContainer = findViewById(R.id.monetary_balance_container)
        monetaryBalanceValueTv = monetaryBalanceContainer.findViewById(R.id.monetary_balance_balance_tv)

        bonusBalanceContainer = findViewById(R.id.bonus_balance_container)
        // The bonus icon is searched from the whole widget rather than from within the bonus
        // container, unlike the balance text next to it.
        bonusBalanceIv = findViewById(R.id.bonus_balance_iv)
        bonusBalanceValueTv = bonusBalanceContainer.findViewById(R.id.bonus_balance_balance_tv)

        makeDepositIv = monetaryBalanceContainer.findViewById(R.id.make_deposit_iv)
    }

    fun acceptState(state: MakeDepositStateVO.Shown) {
        monetaryBalanceValueTv.setTextOrMakeGone(state.monetaryBalance)

        // A null bonus balance hides the whole bonus container, and a non-null one sets the text
        // and shows it. Visibility is only written when it differs from the current value.
        state.bonusBalance.let { bonusBalance ->
            if (bonusBalance == null) {
                if (!bonusBalanceContainer.isGone)
                    bonusBalanceContainer.visibility = View.GONE
            } else {
                bonusBalanceValueTv.setText(bonusBalance)
                if (!bonusBalanceContainer.isVisible)
                    bonusBalanceContainer.visibility = View.VISIBLE
            }
        }

        // When the state is unavailable, both highlight flags are ignored and the greyed colours
        // from the else branch apply.
        if (state.isAvailable) {
            // A highlighted monetary balance gets a solid accent background with white text and
            // icon. Otherwise it gets the content background with a grey second colour and dark
            // text.
            if (state.isMonetaryBalanceHighlighted) {
                monetaryBalanceContainer.background = BackgroundCreator.createBackground(
                        context,
                        IColorVO.Attribute(R.attr.color_accent_key_100)
                )
                monetaryBalanceValueTv.setTextColor(context.getColorAttr(R.attr.color_white_100))
                makeDepositIv.setColorFilter(context.getColorAttr(R.attr.color_white_100))
            } else {
                monetaryBalanceContainer.background = BackgroundCreator.createBackground(
                        context,
                        IColorVO.Attribute(R.attr.color_bg_content_100),
                        IColorVO.Attribute(R.attr.color_grey_500_40)
                )
                monetaryBalanceValueTv.setTextColor(context.getColorAttr(R.attr.color_grey_900_100))
                makeDepositIv.setColorFilter(context.getColorAttr(R.attr.color_grey_900_100))
            }

            // Same scheme for the bonus side, with the positive accent when highlighted and the
            // page background otherwise.
            if (state.isBonusBalanceHighlighted) {
                bonusBalanceContainer.background = BackgroundCreator.createBackground(
                        context,
                        IColorVO.Attribute(R.attr.color_accent_positive_100)
                )
                bonusBalanceValueTv.setTextColor(context.getColorAttr(R.attr.color_white_100))
                bonusBalanceIv.setColorFilter(context.getColorAttr(R.attr.color_white_100))
            } else {
                bonusBalanceContainer.background = BackgroundCreator.createBackground(
                        context,
                        IColorVO.Attribute(R.attr.color_bg_page_100),
                        IColorVO.Attribute(R.attr.color_grey_500_40)
                )
                bonusBalanceValueTv.setTextColor(context.getColorAttr(R.attr.color_grey_900_100))
                bonusBalanceIv.setColorFilter(context.getColorAttr(R.attr.color_grey_900_100))
            }
        } else {
            // Unavailable: both containers keep their normal backgrounds, but the balance texts
            // drop to the 40 colour variant and the deposit icon to the 60 variant.
            monetaryBalanceContainer.background = BackgroundCreator.createBackground(
                    context,
                    IColorVO.Attribute(R.attr.color_bg_content_100),
                    IColorVO.Attribute(R.attr.color_grey_500_40)
            )
            monetaryBalanceValueTv.setTextColor(context.getColorAttr(R.attr.color_grey_900_40))
            bonusBalanceValueTv.setTextColor(context.getColorAttr(R.attr.color_grey_900_40))
            makeDepositIv.setColorFilter(context.getColorAttr(R.attr.color_grey_900_60))

            bonusBalanceContainer.background = BackgroundCreator.createBackground(
                    context,
                    IColorVO.Attribute(R.attr.color_bg_page_100),
                    IColorVO.Attribute(R.attr.color_grey_500_40)
            )
            bonusBalanceValueTv.setTextColor(context.getColorAttr(R.attr.color_grey_900_40))
            bonusBalanceIv.setColorFilter(context.getColorAttr(R.attr.color_grey_900_100))
        }

        // Saved only after all views are updated, so the click check below always sees the state
        // that is currently drawn.
        this.state = state
    }

    // Clicks are forwarded only while the last accepted state is available
    fun setOnItemClickListener(listener: () -> Unit) = setOnClickListener {
        // A null state fails this check too: before any `acceptState`, `null == true` is false and
        // the click is swallowed.
        if (state?.isAvailable == true)
            listener()
    }
}
