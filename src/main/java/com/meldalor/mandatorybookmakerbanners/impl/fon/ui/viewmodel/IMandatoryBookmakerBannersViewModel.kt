/*
 * Contract that exposes the banner screen's state as read-only LiveData for the view to observe.
 */
package com.meldalor.mandatorybookmakerbanners.impl.fon.ui.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel

interface IMandatoryBookmakerBannersViewModel : IViewModel {
    val state: LiveData<MandatoryBookmakerBannersState>
}
