/*
 * Shows the clear-the-coupon-after-a-bet switch and reports user flips as ClearCouponSwitched
 * through the callback given to setOnEventCallback. The listener kept in a field is the one
 * setCheckedWithoutTriggering is handed, so setState and defaultState move the switch silently.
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

/** The bet settings' "clear the coupon after a bet" switch. */
class BetSettingClearCouponWidget @JvmOverloads constructor(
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
        // Attaches the layout's views to this row; the switch is then looked up by id rather than
        // through a binding.
        LayoutInflater.from(context).inflate(R.layout.v_bet_settings_clear_coupon, this, true)

        switcher = findViewById(R.id.switcher)
        listener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
            eventCallback.invoke(InternalBetSettingUIEvent.ClearCouponSwitched(isChecked))
        }
        switcher.setOnCheckedChangeListener(listener)
    }

    /** State applied from outside does not emit ClearCouponSwitched. */
    fun setState(value: Boolean) {
        // Updates to the same value are skipped, and jumpDrawablesToCurrentState snaps the thumb
        // into place without the toggle animation.
        if (switcher.isChecked != value) {
            switcher.setCheckedWithoutTriggering(value, listener)
            switcher.jumpDrawablesToCurrentState()
        }
    }

    /**
     * With no settings loaded, the switch shows off.
     */
    fun defaultState() {
        setState(false)
    }

    fun setOnEventCallback(callback: (InternalBetSettingUIEvent) -> Unit) {
        this.eventCallback = callback
    }
}
