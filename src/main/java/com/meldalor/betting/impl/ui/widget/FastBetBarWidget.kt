package com.meldalor.betting.impl.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.meldalor.betting.commons.ui.vo.FastBetBarState
import com.meldalor.betting.impl.fon.databinding.VFastBetIndicatorBinding

/**
 * The fast-bet bar: the stake a tap on a quote places at once. Shown and hidden by the bet sheet's
 * view delegate, which hears when the bar has its height and when it is gone.
 */
class FastBetBarWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val binding = VFastBetIndicatorBinding.inflate(LayoutInflater.from(context), this)

    fun acceptState(state: FastBetBarState) {
        binding.fastBetTv.text = state.stake.get(context)
    }

    /** Makes the bar visible; [onShown] runs once it is laid out (at once if it already is). */
    fun show(onShown: () -> Unit) {
        visibility = VISIBLE
        if (isLaidOut && !isLayoutRequested) {
            onShown()
        } else {
            addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: android.view.View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    view.removeOnLayoutChangeListener(this)
                    onShown()
                }
            })
        }
    }

    /** Hides the bar; [onHidden] runs once it is. */
    fun hide(onHidden: () -> Unit) {
        visibility = GONE
        onHidden()
    }
}
