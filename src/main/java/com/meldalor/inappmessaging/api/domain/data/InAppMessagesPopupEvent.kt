package com.meldalor.inappmessaging.api.domain.data

import com.meldalor.inappmessaging.api.ui.vo.InAppMessagePopupVO

/**
 * What the popup host is told to do: show a message (none when the message cannot be shown), or
 * hide the popup on screen.
 */
sealed class InAppMessagesPopupEvent {
    data class ShowMessage(val message: InAppMessagePopupVO?) : InAppMessagesPopupEvent()

    object HidePopup : InAppMessagesPopupEvent()
}
