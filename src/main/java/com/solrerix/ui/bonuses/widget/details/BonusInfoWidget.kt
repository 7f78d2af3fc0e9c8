/*
 * Renders the details card for one bonus. A caller passes a BonusInfoVO to setViewObject, which
 * fills in the title, status, message and image. It then hands each optional part (expiry badge,
 * alert, rules link, two buttons) to its own update helper. Each helper either binds its view and
 * makes it VISIBLE or sets it to GONE, so a later call with less data hides parts shown before.
 * The click listeners are kept in fields and read only when a click happens, so they can be set
 * before or after setViewObject.
 */
package com.solrerix.ui.bonuses.widget.details

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.solrerix.ui.bonuses.widget.R
import com.solrerix.ui.bonuses.widget.databinding.VBonusInfoBinding
import com.solrerix.ui.bonuses.widget.main.RewardButtonState
import com.solrerix.ui.core.common.ext.getDrawableCompat
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.core.common.ext.setTextColor
import com.solrerix.ui.core.common.ext.setTextOrMakeGone
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.ImageManager
import com.meldalor.core.uikit.widgets.alert.AlertVO

class BonusInfoWidget @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attr, defStyleAttr) {

    /**
     * Inflating with this as the parent puts the layout's views inside this FrameLayout at
     * construction, so every binding field is usable before the first setViewObject call.
     */
    private val binding = VBonusInfoBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Each listener field may be null; a click then does nothing, since each handler uses a safe
     * call.
     */
    private var onFullRulesClickListener: ((String) -> Unit)? = null
    private var onActivateButtonClickListener: ((rewardID: String) -> Unit)? = null
    private var onOpenSupportClickListener: (() -> Unit)? = null

    fun setViewObject(viewObject: BonusInfoVO) {
        binding.bonusInfoTitleTv.setTextOrMakeGone(viewObject.title)
        binding.bonusInfoStatusTv.setTextOrMakeGone(viewObject.status)
        binding.bonusInfoMassageTv.setTextOrMakeGone(viewObject.message)

        if (viewObject.image != null) {
            ImageManager.into(binding.bonusInfoImageIv, viewObject.image)
            // Visibility is written only when it differs, so binding the same data again does not
            // set it a second time.
            if (!binding.bonusInfoImageIv.isVisible) binding.bonusInfoImageIv.visibility = View.VISIBLE
        } else {
            if (!binding.bonusInfoImageIv.isGone) binding.bonusInfoImageIv.visibility = View.GONE
        }

        updateExpireTime(viewObject.expireTimeState)

        updateAlert(viewObject.alertVO)

        updateFullRulesInfo(viewObject.rulesUrl)

        // rewardID is captured by the button's click lambda at bind time, so a click reports the
        // ID from the most recent setViewObject call.
        updateActivateButton(
            activateButtonState = viewObject.activateButtonState,
            rewardID = viewObject.rewardID
        )

        updateRequestButton(viewObject.requestButtonState)
    }

    fun setOnFullRulesClickListener(listener: ((url: String) -> Unit)?) {
        onFullRulesClickListener = listener
    }

    fun setOnActivateButtonClickListener(listener: ((rewardID: String) -> Unit)?) {
        onActivateButtonClickListener = listener
    }

    /**
     * The listener stored here is invoked by the request button (bonusInfoRequestB), with no
     * arguments.
     */
    fun setOnOpenChatClickListener(listener: (() -> Unit)?) {
        onOpenSupportClickListener = listener
    }

    /**
     * Shown fills the timer text and sets the text color and the background from bgResId, then
     * reveals the view; Hidden only hides it and leaves the old text and colors in place.
     */
    private fun updateExpireTime(expireTimeState: ExpireTimeState) {
        when (expireTimeState) {
            is ExpireTimeState.Shown -> {
                binding.bonusInfoExpireTimeTv.setText(expireTimeState.timer)
                binding.bonusInfoExpireTimeTv.setTextColor(expireTimeState.textColor)
                binding.bonusInfoExpireTimeTv.background =
                    binding.bonusInfoExpireTimeTv.context.getDrawableCompat(expireTimeState.bgResId)
                if (!binding.bonusInfoExpireTimeTv.isVisible) {
                    binding.bonusInfoExpireTimeTv.visibility = View.VISIBLE
                }

                // Tint the compound drawables with the same color as the text
                binding.bonusInfoExpireTimeTv.compoundDrawables
                    .filterNotNull()
                    .forEach { drawable ->
                        drawable.setTint(expireTimeState.textColor.get(context))
                    }
            }

            is ExpireTimeState.Hidden -> {
                if (!binding.bonusInfoExpireTimeTv.isGone) {
                    binding.bonusInfoExpireTimeTv.visibility = View.GONE
                }
            }
        }
    }

    private fun updateAlert(alertVO: AlertVO?) {
        if (alertVO == null) {
            if (!binding.bonusInfoAlertWidget.isGone) binding.bonusInfoAlertWidget.visibility = View.GONE
            return
        }

        // updateIconColor is called after setViewObject, so the attention accent color is applied
        // last, after the alert's content is bound.
        binding.bonusInfoAlertWidget.setViewObject(alertVO)
        binding.bonusInfoAlertWidget.updateIconColor(IColorVO.Attribute(R.attr.color_accent_attention_100))
        if (!binding.bonusInfoAlertWidget.isVisible) binding.bonusInfoAlertWidget.visibility = View.VISIBLE
    }

    /**
     * A null URL hides the link. Otherwise the link shows a fixed label string, and a click passes
     * this exact rulesUrl to onFullRulesClickListener.
     */
    private fun updateFullRulesInfo(rulesUrl: String?) {
        if (rulesUrl == null) {
            if (!binding.bonusInfoFullRulesTv.isGone) binding.bonusInfoFullRulesTv.visibility = View.GONE
            return
        }

        binding.bonusInfoFullRulesTv.apply {
            setText(R.string.bonuses_dialog_action_full_rules)
            setOnClickListener {
                onFullRulesClickListener?.invoke(rulesUrl)
            }
            if (!isVisible) visibility = View.VISIBLE
        }
    }

    private fun updateActivateButton(
        activateButtonState: RewardButtonState,
        rewardID: String
    ) {
        // Shown is matched by type and carries the label text; Hidden is matched as a single
        // object. The when covers both branches.
        when (activateButtonState) {
            is RewardButtonState.Shown -> {
                binding.bonusInfoActivateB.apply {
                    setText(activateButtonState.text)
                    setOnClickListener {
                        onActivateButtonClickListener?.invoke(rewardID)
                    }
                    if (!isVisible) visibility = View.VISIBLE
                }
            }

            RewardButtonState.Hidden -> {
                if (!binding.bonusInfoActivateB.isGone) binding.bonusInfoActivateB.visibility = View.GONE
            }
        }
    }

    /**
     * Works like updateActivateButton, except that a click calls onOpenSupportClickListener and
     * passes no reward ID.
     */
    private fun updateRequestButton(requestButtonState: RewardButtonState) {
        when (requestButtonState) {
            is RewardButtonState.Shown -> {
                binding.bonusInfoRequestB.apply {
                    setText(requestButtonState.text)
                    setOnClickListener { onOpenSupportClickListener?.invoke() }
                    if (!isVisible) visibility = View.VISIBLE
                }
            }

            RewardButtonState.Hidden -> {
                if (!binding.bonusInfoRequestB.isGone) binding.bonusInfoRequestB.visibility = View.GONE
            }
        }
    }
}
