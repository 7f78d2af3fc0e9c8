package com.meldalor.passwordchange.impl.fon.ui.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.passwordchange.commons.ui.view.data.PasswordChangeViewState
import com.meldalor.process.commons.ui.viewmodel.IProcessPageViewModel

/**
 * A page of the password change: it follows the host's states of its own kind ([viewState]).
 */
interface IBasePasswordChangeViewModel<S : PasswordChangeViewState> : IProcessPageViewModel {
    val viewState: LiveData<S>
}
