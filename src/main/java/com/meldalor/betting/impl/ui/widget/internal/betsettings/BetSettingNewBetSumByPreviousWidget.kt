/*
 * Wraps a single labelled switch and reports user toggles as NewBetSumByPreviousSwitched events
 * through the lateinit callback, which setOnEventCallback must set before the first toggle.
 * setState chooses the label from useBettingTermsV2 on every call. It changes the checked state
 * only when the value differs, passing the registered listener instance to
 * setCheckedWithoutTriggering.
 */
package com.meldalor.betting.impl.ui.widget.internal.betsettings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CompoundButton

import androidx.appcompat.widget.SwitchCompat

import com.solrerix.ui.core.common.ext.setCheckedWithoutTriggering
import com.meldalor.betting.api.ui.event.InternalBetSettingUIEvent
import com.meldalor.betting.impl.fon.R
import com.meldalor.core.commons.ui.view.custom.view.BaseLinearLayout

class BetSettingNewBetSumByPreviousWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseLinearLayout(
    context, attrs, defStyleAttr
) {

    private lateinit var eventCallback: (InternalBetSettingUIEvent) -> Unit

    private val switcher: SwitchCompat
    private val listener: CompoundButton.OnCheckedChangeListener

    init {
        LayoutInflater.from(context).inflate(R.layout.v_bet_settings_new_bet_sum_by_previous, this, true)

        switcher = findViewById(R.id.switcher)
        listener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
            eventCallback.invoke(
                InternalBetSettingUIEvent.NewBetSumByPreviousSwitched(
                    isChecked
                )
            )
        }
        switcher.setOnCheckedChangeListener(listener)
    }

    fun setState(state: BetSettingsNewBetSumByPreviousVO) {
        // The label is rewritten on every call, even when the checked state does not change.
        switcher.text = if (state.useBettingTermsV2) {
            context.getString(R.string.bet_settings_save_last_stake_2)
        } else {
            context.getString(R.string.bet_settings_save_last_stake)
        }
        if (switcher.isChecked != state.isChecked) {
            switcher.setCheckedWithoutTriggering(state.isChecked, listener)
            // Skips the toggle animation, so the thumb jumps straight to the pushed value.
            switcher.jumpDrawablesToCurrentState()
        }
    }

    fun defaultState() {
        // Unlike setState, this leaves the label as last set, does not compare with the current
        // value and does not jump the drawables.
        switcher.setCheckedWithoutTriggering(false, listener)
    }

    fun setOnEventCallback(callback: (InternalBetSettingUIEvent) -> Unit) {
        this.eventCallback = callback
    }
}
