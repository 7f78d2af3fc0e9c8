/*
 * View model contract for the contacts screen. It exposes state, the alert widget state and an
 * optional support alert as LiveData, and handles the load-data click.
 */
package com.meldalor.feature.contacts.impl.ui.viewmodel

import androidx.lifecycle.LiveData

import com.solrerix.core.common.data.Optional
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.core.uikit.widgets.alert.AlertVO
import com.meldalor.footer.api.ui.IFooterVMDelegate

interface IContactsViewModel : IViewModel, IFooterVMDelegate {

    val state: LiveData<ContactsState>

    val accountNumberAlertWidgetState: LiveData<AlertWidgetState>

    val supportAlert: LiveData<Optional<AlertVO>>

    fun onLoadDataClick()

}
