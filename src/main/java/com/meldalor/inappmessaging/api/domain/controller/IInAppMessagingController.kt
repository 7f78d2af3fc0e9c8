package com.meldalor.inappmessaging.api.domain.controller

import com.meldalor.inappmessaging.api.domain.data.InAppMessage
import io.reactivex.Completable
import io.reactivex.Observable

/** The client's in-app messages: the list, whether any is unread, and marking them shown or read. */
interface IInAppMessagingController {
    val rxAllInAppMessages: Observable<List<InAppMessage>>
    val rxHasUnreadMessages: Observable<Boolean>
    val allInAppMessages: List<InAppMessage>

    fun markAsShown(ids: Set<String>): Completable

    fun markAsRead(ids: Set<String>): Completable

    fun markAllAsRead(): Completable
}
