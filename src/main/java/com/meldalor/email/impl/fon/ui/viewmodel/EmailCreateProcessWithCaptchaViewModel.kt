/*
 * Handles the captcha step of the email process. At construction it listens to the orchestrator's
 * non-terminal errors and fires captchaRefreshEvent only for WrongCaptchaError, so the view can
 * show a new captcha. A solved captcha's JSON goes straight to the orchestrator, and closing or
 * cancelling the captcha starts a new process. View state updates carry nothing this model uses.
 */
package com.meldalor.email.impl.fon.ui.viewmodel

import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.email.impl.fon.ui.data.EmailProcessError
import com.meldalor.email.impl.fon.ui.data.EmailViewState
import com.meldalor.email.impl.fon.ui.viewmodel.orchestrator.IEmailOrchestratorViewModel
import com.google.gson.JsonObject
import io.reactivex.rxkotlin.addTo

internal class EmailCreateProcessWithCaptchaViewModel(
        scopeProvider: IScopesProvider,
        schedulerProvider: ISchedulerProvider,
        orchestrator: IEmailOrchestratorViewModel
) : BaseEmailViewModel<EmailViewState.CaptchaViewState>(scopeProvider, schedulerProvider, orchestrator),
        IEmailCreateProcessWithCaptchaViewModel {

    override val captchaRefreshEvent = SingleLiveEvent<Unit>()

    init {
        // The subscription lives until onClearDisposables is disposed; events are delivered on the
        // UI scheduler because captchaRefreshEvent is a LiveData.
        orchestrator.rxProcessNonTerminalError
                .subscribeOn(schedulersProvider.computationScheduler)
                .observeOn(schedulersProvider.uiScheduler)
                .subscribe {
                    when(it) {
                        is EmailProcessError.WrongCaptchaError -> {
                            captchaRefreshEvent.call()
                        }
                        else -> Unit
                    }
                }
                .addTo(scopesProvider.onClearDisposables)
    }

    override val viewStateTag: String = "captcha"

    override fun updateState(state: EmailViewState.CaptchaViewState) {
        // nothing
    }

    override fun onCaptchaResolved(captcha: JsonObject) {
        orchestrator.acceptCreateProcessWithCaptcha(captcha)
    }

    /**
     * Closing the captcha is handled exactly like cancelling.
     */
    override fun onCaptchaClosed() {
        onCancel()
    }

    override fun onCancel() {
        // Cancelling here restarts the process rather than calling cancelProcess, unlike the
        // send-code step.
        orchestrator.startNewProcess()
    }
}
