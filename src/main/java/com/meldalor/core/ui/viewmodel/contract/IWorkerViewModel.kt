/*
 * Declares a view model contract that also inherits the members of IViewModel,
 * ISessionRestrictionUC and IAppUpdateMainVMDelegate. Alert, landing popup, sign-out and in-app
 * message state reach the UI as LiveData. Session refresh, free bet and free spin refresh, and
 * sign-in state are returned as RxJava Single, Completable and Observable values. In-app messages
 * are identified by CompositeInAppMessageId when they are marked shown, marked read or completed.
 */
package com.meldalor.core.ui.viewmodel.contract

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.appupdate.api.ui.delegate.IAppUpdateMainVMDelegate
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.session.api.domain.data.SessionInfo
import com.meldalor.core.session.api.domain.data.SignOutEvent
import com.meldalor.core.uikit.widgets.alert.AlertVO
import com.meldalor.inappmessaging.api.domain.data.CompositeInAppMessageId
import com.meldalor.inappmessaging.api.domain.data.InAppMessagesPopupEvent
import com.meldalor.inappmessaging.api.domain.data.LandingPopup
import com.meldalor.responsiblegaming.api.domain.usecase.ISessionRestrictionUC

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface IWorkerViewModel : IViewModel, ISessionRestrictionUC, IAppUpdateMainVMDelegate {

    val appFeatures: IAppFeatures

    /**
     * Typed as MutableLiveData, unlike the other events, so holders of the interface can set the
     * alert value as well as observe it.
     */
    val showInAppAdvertAlertEvent: MutableLiveData<AlertVO>

    val landingPopupEvent: LiveData<LandingPopup>

    val signOutEvent: LiveData<SignOutEvent>

    val inAppPopupMessagesEvent: LiveData<InAppMessagesPopupEvent>

    fun updateSession(): Single<FallibleInstance<SessionInfo>>

    fun clearHistory()

    fun markInAppAdvertAlertAsShown()

    fun updateFreeBetsAndFreeSpins(lang: String): Completable

    fun clearFreeBetsAndFreeSpins()

    fun isSignedIn(): Observable<Boolean>

    fun showLandingPopup(actionId: String, title: IStringVO?)

    fun showNextInAppMessage(shouldTryToShowNext: Boolean)

    fun markInAppMessagesAsShown(id: CompositeInAppMessageId)

    fun markInAppMessagesAsRead(id: CompositeInAppMessageId)

    fun completeNoAutoHideMessage(id: CompositeInAppMessageId)
}
