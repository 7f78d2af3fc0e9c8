package com.meldalor.email.impl.fon.ui.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.email.impl.fon.ui.data.EmailViewState
import com.meldalor.process.commons.ui.viewmodel.IProcessPageViewModel

/**
 * A page of the e-mail flow: it follows the host's states of its own kind ([viewState]) and
 * applies them ([updateState]).
 */
internal interface IBaseEmailViewModel<S : EmailViewState> : IProcessPageViewModel {
    val viewState: LiveData<S>

    /** Whether the client's e-mail is already confirmed (cancelling then abandons a change). */
    val isEmailConfirmed: Boolean

    fun updateState(state: S)
}
