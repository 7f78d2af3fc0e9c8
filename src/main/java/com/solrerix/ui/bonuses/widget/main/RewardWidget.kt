/*
 * A FrameLayout card that inflates its layout once and shows a RewardVO through setViewObject. The
 * view object is kept in a field because the single click listener, shared by card and button,
 * reads the current id at click time. The reward listener is also read only at click time, so both
 * can change after init.
 */
package com.solrerix.ui.bonuses.widget.main

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.solrerix.ui.bonuses.widget.databinding.VRewardBinding
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.core.common.ext.setTextOrMakeGone

/**
 * A reward's card in the rewards list: its kind, amount, status, the time left of an active one and
 * its button. A click on the card or its button reports the reward's id.
 */
open class RewardWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val binding = VRewardBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Null until the first setViewObject; a click before that reports nothing.
     */
    private var viewObject: RewardVO? = null

    private var onRewardClickListener: ((String) -> Unit)? = null

    init {
        // Card and button share one listener, so both report the same id and the receiver cannot
        // tell which one was tapped.
        val click = OnClickListener { viewObject?.let { onRewardClickListener?.invoke(it.id) } }
        binding.containerCw.setOnClickListener(click)
        binding.activateRewardB.setOnClickListener(click)
    }

    fun setViewObject(viewObject: RewardVO) {
        this.viewObject = viewObject
        // Type, status and time left may be null and go through setTextOrMakeGone, while the
        // amount is never null and is always set.
        binding.typeTv.setTextOrMakeGone(viewObject.type)
        binding.amountTv.setText(viewObject.amountText)
        binding.statusTv.setTextOrMakeGone(viewObject.statusText)
        binding.timeLeftTv.setTextOrMakeGone(viewObject.timeLeft)
        // Both branches set the button's visibility on every bind, so a reused card never keeps
        // the previous reward's button.
        when (val button = viewObject.activateButton) {
            is RewardButtonState.Shown -> {
                binding.activateRewardB.visibility = View.VISIBLE
                binding.activateRewardB.setText(button.text)
            }
            RewardButtonState.Hidden -> binding.activateRewardB.visibility = View.GONE
        }
    }

    fun setOnRewardClickListener(listener: ((String) -> Unit)?) {
        onRewardClickListener = listener
    }
}
