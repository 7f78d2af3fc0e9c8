package com.meldalor.feature.chat.commons.domain.usecase

import com.meldalor.feature.chat.api.domain.controller.IChatController
import com.meldalor.feature.chat.api.domain.usecase.IChatUnreadMessagesCountUC
import com.solrerix.core.common.data.Optional
import io.reactivex.Observable
import javax.inject.Inject

/**
 * How many of the operator's chat messages are unread, for the menu's badge: None while there are
 * none (no badge), otherwise their number.
 */
internal class ChatUnreadMessagesCountUC @Inject constructor(
    chatController: IChatController,
) : IChatUnreadMessagesCountUC {

    override val rxUnreadMessagesCount: Observable<Optional<Int>> =
        chatController.rxUnreadOperatorMessages
            .map { unreadMessages -> Optional.of(unreadMessages.toNullable()?.size) }
            .distinctUntilChanged()
}
