/*
 * The availability periods screen's view model: its rows as live data and the change action.
 * Footer handling comes from IFooterVMDelegate.
 */
package com.meldalor.availabilityperiods.impl.ui.screens.main

import androidx.lifecycle.LiveData
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.footer.api.ui.IFooterVMDelegate

interface IAvailabilityPeriodsViewModel : IViewModel, IFooterVMDelegate {
    val items: LiveData<List<IViewObject>>
    fun onChangePeriods()
}
