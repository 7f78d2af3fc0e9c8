/*
 * Declares the popup contract for in-app messages. Callers suspend and resume emission per
 * SuspendScreen, push internal messages, observe popup events through rxPopupInAppMessagesEvent,
 * and mark messages as shown or read.
 */
package com.meldalor.inappmessaging.api.domain.usecase

import com.meldalor.inappmessaging.api.domain.SuspendScreen
import com.meldalor.inappmessaging.api.domain.data.CompositeInAppMessageId
import com.meldalor.inappmessaging.api.domain.data.InAppMessage
import com.meldalor.inappmessaging.api.domain.data.InAppMessageKind
import com.meldalor.inappmessaging.api.domain.data.InAppMessagesPopupEvent

import io.reactivex.Completable
import io.reactivex.Observable

interface IInAppMessagingPopupsUC {
    fun suspendPopupsEmission(suspendScreen: SuspendScreen)
    fun resumePopupsEmission(suspendScreen: SuspendScreen)
    fun sendInternalMessage(message: InAppMessage)
    val rxPopupInAppMessagesEvent: Observable<InAppMessagesPopupEvent>
    fun markAsShown(compositeId: CompositeInAppMessageId): Completable
    /**
     * Unlike markAsShown, this takes a kind rather than a composite id and returns nothing to
     * subscribe to.
     */
    fun markAsShownByMessageKind(kind: InAppMessageKind)
    fun markAsRead(compositeId: CompositeInAppMessageId): Completable
    fun tryToShowNext(shouldTryToShowNext: Boolean)
}
