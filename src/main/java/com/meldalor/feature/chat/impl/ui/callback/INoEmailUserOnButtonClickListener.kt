package com.meldalor.feature.chat.impl.ui.callback

import com.meldalor.feature.chat.api.domain.model.UsedeskUserData

/** The client without a phone starts the chat with the name and phone entered. */
fun interface INoEmailUserOnButtonClickListener {
    fun onButtonClick(userData: UsedeskUserData)
}
