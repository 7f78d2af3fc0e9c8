/*
 * Handles the sign-up action for a view model. It logs a click-stream event and asks
 * ISignUpProcessUrlUC for the URL. When a URL exists, it posts a ProcessWebPayload for the SignUp
 * process to a one-shot event, which the UI observes through getOpenScreenEvent to open the web
 * screen.
 */
package com.meldalor.signup.impl.ui.delegate

import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.ui.delegate.BaseVMDelegate
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.process.web.ui.data.ProcessWebPayload
import com.meldalor.signup.api.domain.uc.ISignUpProcessUrlUC
import com.meldalor.signup.api.ui.delegate.ISignUpVMDelegate
import javax.inject.Inject

internal class SignUpVMDelegate @Inject constructor(
    private val analyticsController: IAnalyticsController,
    private val signUpProcessUrlUC: ISignUpProcessUrlUC,
    schedulerProvider: ISchedulerProvider,
    scopesProvider: IScopesProvider
): BaseVMDelegate(
    schedulerProvider = schedulerProvider,
    scopesProvider = scopesProvider
), ISignUpVMDelegate {

    /**
     * A single instance is shared for the delegate's lifetime, so every payload from signUp goes
     * through the same event that observers subscribed to.
     */
    private val openScreenEvent: SingleLiveEvent<BaseScreenPayload> = SingleLiveEvent()
    override fun getOpenScreenEvent(): SingleLiveEvent<BaseScreenPayload> = openScreenEvent

    override fun signUp() {
        // The click is logged on every call, even when no URL is found and nothing opens.
        analyticsController.sendClickStreamEvent("login_button_register_click")
        // A null URL ends the call without posting, so the UI receives no event at all.
        signUpProcessUrlUC.getSignUpProcessUrlUC()?.let { url ->
            openScreenEvent.postValue(ProcessWebPayload(
                url = url,
                process = ProcessWebPayload.Process.SignUp()
            ))
        }
    }
}
