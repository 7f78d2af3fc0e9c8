/*
 * Contract for the rules-acceptance screen's view model: it exposes the rules URL and a
 * cancel-dialog trigger as LiveData, and takes close, accept and sign-out actions from the view.
 */
package com.meldalor.signin.impl.fon.ui.view.rules

import androidx.lifecycle.LiveData
import com.solrerix.ui.native_content.api.INativeRulesVMDelegate
import com.meldalor.signin.impl.fon.ui.common.viewmodel.IBaseAuthViewModel

interface IRulesAcceptanceViewModel : IBaseAuthViewModel, INativeRulesVMDelegate {
    val rulesAcceptanceUrl: LiveData<String>
    val showCancelDialog: LiveData<Unit>

    fun onRulesClosed()
    fun onAcceptRulesClick()

    fun onSignOutClick()
}
