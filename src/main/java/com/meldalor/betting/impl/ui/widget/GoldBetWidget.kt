/*
 * Shows the gold bet on/off switch and turns the user's flips into GoldBetStateChanged events for
 * the callback given to setOnEventCallback. The listener kept in a field is both installed on the
 * switch and handed to setCheckedWithoutTriggering, so state pushed in through setState moves the
 * switch without echoing an event back. setOnEventCallback has to run before the switch can be
 * flipped, since the listener reads the callback on every change.
 */
package com.meldalor.betting.impl.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import com.solrerix.ui.core.common.ext.setCheckedWithoutTriggering
import com.meldalor.betting.api.ui.event.InternalBetSettingUIEvent
import com.meldalor.betting.commons.ui.vo.GoldBetStateVO
import com.meldalor.betting.impl.fon.databinding.VBetSettingsGoldBetBinding
import com.meldalor.core.commons.ui.view.custom.view.BaseLinearLayout

/** The gold bet switch, shown only while the gold bet is allowed. */
class GoldBetWidget @JvmOverloads constructor(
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
        orientation = VERTICAL
        switcher = VBetSettingsGoldBetBinding.inflate(LayoutInflater.from(context), this).switcher
        listener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
            eventCallback.invoke(InternalBetSettingUIEvent.GoldBetStateChanged(isChecked))
        }
        switcher.setOnCheckedChangeListener(listener)
    }

    /** State applied from outside does not emit GoldBetStateChanged. */
    fun setState(state: GoldBetStateVO?) {
        // Any state other than Allowed, null included, hides the row and leaves the switch's
        // checked state as it was.
        visibility = if (state is GoldBetStateVO.Allowed) VISIBLE else GONE
        // Only an Allowed value that differs from the switch moves it; jumpDrawablesToCurrentState
        // makes the thumb snap into place rather than animate.
        if (state is GoldBetStateVO.Allowed && switcher.isChecked != state.isOn) {
            switcher.setCheckedWithoutTriggering(state.isOn, listener)
            switcher.jumpDrawablesToCurrentState()
        }
    }

    fun setOnEventCallback(callback: (InternalBetSettingUIEvent) -> Unit) {
        this.eventCallback = callback
    }
}
