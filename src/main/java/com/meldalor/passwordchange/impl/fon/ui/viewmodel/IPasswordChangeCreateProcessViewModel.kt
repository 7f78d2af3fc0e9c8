package com.meldalor.passwordchange.impl.fon.ui.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.passwordchange.commons.ui.view.data.PasswordChangeViewState
import com.meldalor.process.commons.ui.binding.text.backend.IBackendTextView

/** The first page of the password change: the current password, sending it, and signing out. */
interface IPasswordChangeCreateProcessViewModel :
    IBasePasswordChangeViewModel<PasswordChangeViewState.CreateProcessViewState>,
    IFooterVMDelegate {
    val oldPasswordField: IBackendTextView
    val newPasswordField: IBackendTextView

    /** Whether the change is mandatory (the page then says so). */
    fun isMandatoryChange(): LiveData<Boolean>

    fun submit()

    fun logout()

    fun updateState(state: PasswordChangeViewState.CreateProcessViewState)
}
