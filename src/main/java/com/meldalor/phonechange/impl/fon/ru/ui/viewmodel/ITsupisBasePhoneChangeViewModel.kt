package com.meldalor.phonechange.impl.fon.ru.ui.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.phonechange.commons.fon.ui.view.data.PhoneChangeViewState
import com.meldalor.process.commons.ui.viewmodel.IProcessPageViewModel

/**
 * A page of the phone change flow: it follows the host's states of its own kind ([viewState]); each
 * page's interface declares how it applies them.
 */
interface ITsupisBasePhoneChangeViewModel<S : PhoneChangeViewState> : IProcessPageViewModel {
    val viewState: LiveData<S>

    /** Whether the client's phone is already confirmed (cancelling then abandons a change, not a confirmation). */
    val isPhoneNumberConfirmed: Boolean
}
