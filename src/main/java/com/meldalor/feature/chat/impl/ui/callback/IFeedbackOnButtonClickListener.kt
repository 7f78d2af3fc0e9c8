package com.meldalor.feature.chat.impl.ui.callback

import com.meldalor.feature.chat.api.domain.data.FeedbackType

/** An operator message rated by the client. */
fun interface IFeedbackOnButtonClickListener {
    fun onButtonClick(messageId: String, feedback: FeedbackType)
}
