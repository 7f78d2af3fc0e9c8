package com.meldalor.feature.inappmessaging.impl.network

import com.meldalor.feature.inappmessaging.impl.network.query.GetUnreadMessagesFromVersionResponse
import com.meldalor.feature.inappmessaging.impl.network.query.MarkMessagesAsReadResponse
import com.meldalor.feature.inappmessaging.impl.network.query.MarkMessagesAsShownResponse
import io.reactivex.Single

/** The in-app messages API: the messages changed after a version, and the shown and read marks. */
internal interface IInAppMessagingDataSource {
    fun getMessagesFromVersion(fromVersion: String?, maxCount: Int?): Single<GetUnreadMessagesFromVersionResponse>

    fun markMessagesAsShown(messageIdList: List<String>): Single<MarkMessagesAsShownResponse>

    fun markMessagesAsRead(messageIdList: List<String>): Single<MarkMessagesAsReadResponse>
}
