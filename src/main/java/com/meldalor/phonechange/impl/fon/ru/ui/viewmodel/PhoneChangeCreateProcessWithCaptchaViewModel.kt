/*
 * Runs the captcha step of phone-change process creation. A solved captcha is forwarded as JSON to
 * the orchestrator, while closing or cancelling asks the orchestrator to start a new process. The
 * orchestrator's non-terminal errors are watched, and only a wrong captcha code fires
 * captchaRefreshEvent.
 */
package com.meldalor.phonechange.impl.fon.ru.ui.viewmodel

import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.phonechange.commons.fon.ui.view.data.PhoneChangeProcessError
import com.meldalor.phonechange.commons.fon.ui.view.data.PhoneChangeViewState
import com.meldalor.phonechange.impl.fon.ru.ui.viewmodel.orchestrator.IPhoneChangeOrchestratorViewModel
import com.google.gson.JsonObject
import io.reactivex.rxkotlin.addTo

internal class PhoneChangeCreateProcessWithCaptchaViewModel(
    scopeProvider: IScopesProvider,
    schedulerProvider: ISchedulerProvider,
    orchestrator: IPhoneChangeOrchestratorViewModel
) : TsupisBasePhoneChangeViewModel<PhoneChangeViewState.CaptchaViewState>(
    scopeProvider,
    schedulerProvider,
    orchestrator
), IPhoneChangeCreateProcessWithCaptchaViewModel {

    override val viewStateTag: String = "captcha"

    override val captchaRefreshEvent: SingleLiveEvent<Unit> = SingleLiveEvent()

    init {
        // Results are observed on the UI scheduler so the SingleLiveEvent is called there. All
        // other error types are ignored, and the subscription is disposed when the view model is
        // cleared.
        orchestrator.rxProcessNonTerminalError
            .subscribeOn(schedulersProvider.computationScheduler)
            .observeOn(schedulersProvider.uiScheduler)
            .subscribe {
                if (it is PhoneChangeProcessError.WrongCaptchaCode) captchaRefreshEvent.call()
            }
            .addTo(scopesProvider.onClearDisposables)
    }

    override fun onCaptchaResolved(captcha: JsonObject) {
        orchestrator.acceptCreateProcessWithCaptcha(captcha)
    }

    /**
     * Closing the captcha counts as a cancel and restarts the process.
     */
    override fun onCaptchaClosed() {
        onCancel()
    }

    override fun onCancel() {
        orchestrator.startNewProcess()
    }

    /**
     * The captcha state carries nothing this view model applies.
     */
    override fun updateState(state: PhoneChangeViewState.CaptchaViewState) = Unit

}
