/*
 * Drives the captcha step of starting a password change. A solved captcha goes straight to the
 * orchestrator, and closing or cancelling the captcha restarts the process. From init until
 * onClearDisposables is cleared, the orchestrator's non-terminal errors are watched, and a wrong
 * captcha code fires captchaRefreshEvent so the view reloads the captcha. Other errors are ignored
 * here.
 */
package com.meldalor.passwordchange.impl.fon.ui.viewmodel

import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.passwordchange.commons.ui.view.data.PasswordChangeCaptchaPayload
import com.meldalor.passwordchange.commons.ui.view.data.PasswordChangeProcessError
import com.meldalor.passwordchange.commons.ui.view.data.PasswordChangeViewState
import com.meldalor.passwordchange.impl.fon.ui.viewmodel.orchestrator.IPasswordChangeOrchestratorViewModel
import com.google.gson.JsonObject
import io.reactivex.rxkotlin.addTo

class PasswordChangeCreateProcessWithCaptchaViewModel(
    scopeProvider: IScopesProvider,
    schedulerProvider: ISchedulerProvider,
    orchestrator: IPasswordChangeOrchestratorViewModel,
    footerVMDelegate: IFooterVMDelegate,
    payload: PasswordChangeCaptchaPayload
) : BasePasswordChangeViewModel<PasswordChangeViewState.CaptchaViewState>(scopeProvider, schedulerProvider, orchestrator),
        IPasswordChangeCreateProcessWithCaptchaViewModel,
        IFooterVMDelegate by footerVMDelegate {

    override val viewStateTag: String = "captcha"
    /**
     * Fired with call() and no value; the view reacts by loading a new captcha.
     */
    override val captchaRefreshEvent: SingleLiveEvent<Unit> = SingleLiveEvent()

    init {
        setScreen(payload.kind)
        // Subscribed on the computation scheduler and observed on the UI scheduler, so call() on
        // the event runs on the UI thread.
        orchestrator
            .rxProcessNonTerminalError
            .subscribeOn(schedulersProvider.computationScheduler)
            .observeOn(schedulersProvider.uiScheduler)
            .subscribe {
                if (it is PasswordChangeProcessError.WrongCaptchaCode) {
                    captchaRefreshEvent.call()
                }
            }
            .addTo(scopesProvider.onClearDisposables)
    }

    /**
     * Does nothing: the captcha screen takes no data from incoming view states.
     */
    override fun updateState(state: PasswordChangeViewState.CaptchaViewState) {}

    override fun onCaptchaResolved(captcha: JsonObject) {
        orchestrator.acceptCreateProcessWithCaptcha(captcha)
    }

    override fun onCaptchaClosed() {
        // Closing the captcha is handled the same as cancelling, so both start a new process.
        onCancel()
    }

    override fun onCancel() {
        orchestrator.startNewProcess()
    }
}
