/*
 * Adapts the promo use case to LiveData for the screen and sends popup analytics. Construction
 * subscribes to showPromo, starts the use case's init and watches the session. All three
 * subscriptions are tied to the scope's clear disposables. ISignUpVMDelegate calls are forwarded
 * to the injected sign-up delegate.
 */
package com.meldalor.registrationpromo.impl.ui

import androidx.lifecycle.MutableLiveData
import com.meldalor.analytics.api.domain.ProductAnalyticEvent
import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.ident.api.data.AnalyticsAction
import com.meldalor.registrationpromo.api.domain.IRegistrationPromoUC
import com.meldalor.registrationpromo.api.ui.delegate.IRegistrationPromoVMDelegate
import com.meldalor.signup.api.ui.delegate.ISignUpVMDelegate
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

internal class RegistrationPromoVMDelegate @Inject constructor(
    private val analyticsController: IAnalyticsController,
    private val signUpVMDelegate: ISignUpVMDelegate,
    registrationPromoUC: IRegistrationPromoUC,
    sessionInfo: ISessionController.Watcher,
    scopesProvider: IScopesProvider
) : IRegistrationPromoVMDelegate, ISignUpVMDelegate by signUpVMDelegate {

    /**
     * Starts false, so the view shows nothing until the use case emits true.
     */
    override val shouldShowPopUp = MutableLiveData<Boolean>(false)

    init {
        registrationPromoUC.showPromo
            .subscribe {
                // postValue is used because the relay can emit off the main thread, for example
                // from the timer's scheduler in init.
                shouldShowPopUp.postValue(
                    it
                )
            }
            .addTo(scopesProvider.onClearDisposables)

        registrationPromoUC.init()
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)

        // Once a session reports a last login time, the popup is forced hidden, even if the use
        // case had shown it; an empty session value is ignored.
        sessionInfo.rxSessionInfo.subscribe {
            it.toNullable()?.let {
                if (it.lastLoginTimeMillis != null) {
                    shouldShowPopUp.postValue(false)
                }
            }
        }.addTo(scopesProvider.onClearDisposables)
    }

    override fun sendAnalyticsEvent(analyticsAction: AnalyticsAction) {
        // Maps each action to a product event name; any other action sends nothing.
        when (analyticsAction) {
            AnalyticsAction.SHOW -> analyticsController.sendProductEvent(ProductAnalyticEvent(
                "registration_popup_open"))
            AnalyticsAction.CLOSE -> analyticsController.sendProductEvent(ProductAnalyticEvent(
                "registration_popup_close"))
            AnalyticsAction.REGISTER -> analyticsController.sendProductEvent(ProductAnalyticEvent(
                "registration_popup_click"))
            else -> Unit
        }
    }
}
