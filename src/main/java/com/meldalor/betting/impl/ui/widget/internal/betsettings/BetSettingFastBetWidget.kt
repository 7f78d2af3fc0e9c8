/*
 * Keeps a fast-bet switch and its stake field in step with the settings and turns user edits into
 * events. A user flip shows or hides the field and emits FastBetSwitched. Typed text that parses
 * as a number emits FastBetInputChanged, but only once setState has supplied a currency. setState
 * writes back through two guards, setCheckedWithoutTriggering for the switch and the
 * isSettingState flag for the field, so values pushed in are not reported as user input.
 */
package com.meldalor.betting.impl.ui.widget.internal.betsettings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.SwitchCompat
import androidx.core.widget.doAfterTextChanged
import com.solrerix.ui.core.common.ext.setCheckedWithoutTriggering
import com.meldalor.betting.api.ui.event.InternalBetSettingUIEvent
import com.meldalor.betting.impl.fon.databinding.VBetSettingsFastBetBinding
import com.meldalor.core.commons.ui.view.custom.view.BaseLinearLayout
import com.meldalor.core.currency.api.domain.ICurrency
import com.meldalor.core.money.api.domain.Amount
import com.meldalor.core.quotes.api.domain.BetChangeSettings
import java.math.BigDecimal

/**
 * The bet settings' fast bet: a switch and, while it is on, the fast bet's stake; a stake typed
 * goes out as [InternalBetSettingUIEvent.FastBetInputChanged] in the client's currency.
 */
class BetSettingFastBetWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseLinearLayout(
    context, attrs, defStyleAttr
) {

    private lateinit var eventCallback: (InternalBetSettingUIEvent) -> Unit

    private val switcher: SwitchCompat
    private val stakeInput: AppCompatEditText
    private val listener: CompoundButton.OnCheckedChangeListener
    /**
     * Null until the first setState; while it is null, typed stakes are dropped.
     */
    private var currency: ICurrency? = null
    private var isSettingState = false

    init {
        orientation = VERTICAL
        val binding = VBetSettingsFastBetBinding.inflate(LayoutInflater.from(context), this, true)

        switcher = binding.switcher
        stakeInput = binding.moneyInput
        listener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
            stakeInput.visibility = if (isChecked) VISIBLE else GONE
            eventCallback.invoke(InternalBetSettingUIEvent.FastBetSwitched(isChecked))
        }
        switcher.setOnCheckedChangeListener(listener)
        stakeInput.doAfterTextChanged { text ->
            val stake = text?.toString()?.toBigDecimalOrNull()
            val currency = currency
            if (!isSettingState && stake != null && currency != null) {
                eventCallback.invoke(InternalBetSettingUIEvent.FastBetInputChanged(Amount(stake, currency)))
            }
        }
    }

    /** State applied from outside emits nothing. */
    fun setState(settings: BetChangeSettings.FastBetSettings, currency: ICurrency) {
        this.currency = currency
        val (isEnabled, stake) = when (settings) {
            is BetChangeSettings.FastBetSettings.Enabled -> true to settings.stake
            is BetChangeSettings.FastBetSettings.Disabled -> false to settings.stake
        }
        if (switcher.isChecked != isEnabled) {
            switcher.setCheckedWithoutTriggering(isEnabled, listener)
            switcher.jumpDrawablesToCurrentState()
        }
        // Visibility is set here as well because the silent switch update above does not run the
        // listener that normally toggles the field.
        stakeInput.visibility = if (isEnabled) VISIBLE else GONE
        // Rewrites the field only when its number differs from the stake and the user is not
        // editing it. compareTo ignores scale, so 10.50 typed against a stake of 10.5 is kept. A
        // null stake counts as zero, so a typed 0 stays, while text that does not parse is always
        // replaced.
        if (stakeInput.text.toString().toBigDecimalOrNull()?.compareTo(stake ?: BigDecimal.ZERO) != 0 && !stakeInput.hasFocus()) {
            isSettingState = true
            stakeInput.setText(stake?.toPlainString().orEmpty())
            isSettingState = false
        }
    }

    fun defaultState() {
        // Only the switch and the field's visibility reset; the stored currency and the field's
        // text stay as they were.
        switcher.setCheckedWithoutTriggering(false, listener)
        stakeInput.visibility = GONE
    }

    fun setOnEventCallback(callback: (InternalBetSettingUIEvent) -> Unit) {
        this.eventCallback = callback
    }
}
