package com.solrerix.app.di

import com.meldalor.inappmessaging.api.domain.SuspendScreen
import com.meldalor.inappmessaging.api.domain.data.CompositeInAppMessageId
import com.meldalor.inappmessaging.api.domain.data.InAppMessage
import com.meldalor.inappmessaging.api.domain.data.InAppMessageKind
import com.meldalor.inappmessaging.api.domain.data.InAppMessagesPopupEvent
import com.meldalor.inappmessaging.api.domain.usecase.IInAppMessagingPopupsUC
import io.reactivex.Completable
import io.reactivex.Observable
import java.util.concurrent.CopyOnWriteArrayList

/** Records the in-app popups the app hands over, in place of the in-app messaging part that shows them. */
class RecordingInAppPopups : IInAppMessagingPopupsUC {
    val sent = CopyOnWriteArrayList<InAppMessage>()
    override fun suspendPopupsEmission(suspendScreen: SuspendScreen) = Unit
    override fun resumePopupsEmission(suspendScreen: SuspendScreen) = Unit
    override fun sendInternalMessage(message: InAppMessage) {
        sent += message
    }
    override val rxPopupInAppMessagesEvent: Observable<InAppMessagesPopupEvent> = Observable.never()
    override fun markAsShown(compositeId: CompositeInAppMessageId): Completable = Completable.complete()
    override fun markAsShownByMessageKind(kind: InAppMessageKind) = Unit
    override fun markAsRead(compositeId: CompositeInAppMessageId): Completable = Completable.complete()
    override fun tryToShowNext(shouldTryToShowNext: Boolean) = Unit
}
