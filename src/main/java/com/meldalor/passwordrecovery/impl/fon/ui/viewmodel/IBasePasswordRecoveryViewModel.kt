package com.meldalor.passwordrecovery.impl.fon.ui.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.passwordrecovery.commons.ui.view.data.PasswordRecoveryViewState
import com.meldalor.process.commons.ui.viewmodel.IProcessPageViewModel

/**
 * A page of the password recovery: it follows the host's states of its own kind ([viewState]).
 */
interface IBasePasswordRecoveryViewModel<S : PasswordRecoveryViewState> : IProcessPageViewModel {
    val viewState: LiveData<S>
}
