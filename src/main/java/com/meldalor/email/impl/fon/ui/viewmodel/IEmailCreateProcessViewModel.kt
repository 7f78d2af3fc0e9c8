/*
 * The contract the email entry screen binds to: an editable email field, a current-email field,
 * optional information text and the accept action. It adds footer behaviour to the base email view
 * model.
 */
package com.meldalor.email.impl.fon.ui.viewmodel

import androidx.lifecycle.LiveData
import com.solrerix.core.common.data.Optional
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.email.impl.fon.ui.data.EmailViewState
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.process.commons.ui.binding.text.backend.IBackendTextView

internal interface IEmailCreateProcessViewModel :
    IBaseEmailViewModel<EmailViewState.CreateProcessViewState>,
    IFooterVMDelegate {
    val emailField: IBackendTextView
    val currentEmailField: IBackendTextView
    /**
     * Holds None when no information message should be shown.
     */
    val information: LiveData<Optional<IStringVO>>
    fun acceptCreateProcess()
    override fun updateState(state: EmailViewState.CreateProcessViewState)
}
