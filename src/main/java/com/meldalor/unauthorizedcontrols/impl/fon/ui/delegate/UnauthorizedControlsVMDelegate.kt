/*
 * Shows the sign-in and sign-up controls only while the session is signed out, by turning the
 * session's signed-in stream into a LiveData flag. All sign-up behaviour is passed through to the
 * injected sign-up delegate.
 */
package com.meldalor.unauthorizedcontrols.impl.fon.ui.delegate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.signup.api.ui.delegate.ISignUpVMDelegate
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsVMDelegate
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

internal class UnauthorizedControlsVMDelegate @Inject constructor(
        scopesProvider: IScopesProvider,
        sessionController: ISessionController.Watcher,
        private val signUpVMDelegate: ISignUpVMDelegate
) : IUnauthorizedControlsVMDelegate, ISignUpVMDelegate by signUpVMDelegate {

    /**
     * Starts as false, so the controls stay hidden until the session stream emits its first value.
     */
    override val shouldShowUnauthorizedControls = MutableLiveData(false)

    init {
        sessionController.rxIsSignedIn
                .subscribe {
                    // postValue lets the subscriber run on a background thread; signed in maps to
                    // hidden, signed out to shown.
                    shouldShowUnauthorizedControls.postValue(!it)
                }
                .addTo(scopesProvider.onClearDisposables)
    }
}
