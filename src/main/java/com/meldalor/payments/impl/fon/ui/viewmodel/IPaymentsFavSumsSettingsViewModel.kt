package com.meldalor.payments.impl.fon.ui.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.payments.api.ui.data.PaymentsFavSumsPayload
import java.math.BigDecimal

/** The favourite deposit and withdrawal sums settings. */
interface IPaymentsFavSumsSettingsViewModel : IViewModel {

    val state: LiveData<PaymentsFavSumsSettingsState>

    fun selectType(type: PaymentsFavSumsPayload.Type)

    /** The sums of [type] as the fields hold them now. */
    fun onValuesChanged(type: PaymentsFavSumsPayload.Type, values: List<BigDecimal>)

    /** Saves the edited sums to the profile's settings. */
    fun flushChanges()
}
