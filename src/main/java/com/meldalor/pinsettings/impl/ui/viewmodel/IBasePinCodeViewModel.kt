package com.meldalor.pinsettings.impl.ui.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel

/** What every PIN screen's view model offers: the digits typed so far. */
interface IBasePinCodeViewModel : IViewModel {
    val pinValue: LiveData<String>

    /** Sets the digits typed so far; a full PIN is submitted. */
    fun setPinValue(value: String)

    fun submitPin(pinValue: String)

    /** Keeps the responsible-gaming session alive while a PIN screen is being used. */
    fun extendGliSession()
}
