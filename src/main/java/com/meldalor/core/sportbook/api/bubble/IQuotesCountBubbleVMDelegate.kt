package com.meldalor.core.sportbook.api.bubble

import androidx.lifecycle.LiveData

/**
 * The onboarding bubble that points at an event's quotes count on the betting screens; each screen
 * keeps its own onboarding key.
 */
interface IQuotesCountBubbleVMDelegate {

    val isQuotesCountBubbleEnabled: LiveData<Boolean>

    fun setQuotesCountBubbleDisabled()

    /** Shows the bubble when the onboarding for the key is still to be shown. */
    fun calculateQuotesCountBubbleState(key: String)

    /** Marks the onboarding for the key as seen and hides the bubble. */
    fun consumeQuotesCountBubble(key: String)
}
