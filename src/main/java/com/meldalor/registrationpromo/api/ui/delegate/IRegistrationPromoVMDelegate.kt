/*
 * Exposes the popup's visibility as LiveData and accepts analytics actions for the popup.
 */
package com.meldalor.registrationpromo.api.ui.delegate

import androidx.lifecycle.LiveData
import com.meldalor.ident.api.data.AnalyticsAction

interface IRegistrationPromoVMDelegate {
    val shouldShowPopUp: LiveData<Boolean>

    fun sendAnalyticsEvent(analyticsAction: AnalyticsAction)
}
