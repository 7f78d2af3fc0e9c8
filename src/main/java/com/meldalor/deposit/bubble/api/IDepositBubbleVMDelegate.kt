package com.meldalor.deposit.bubble.api

import androidx.lifecycle.LiveData

/** The onboarding bubble pointing at the deposit button: when it shows, and consuming it. */
interface IDepositBubbleVMDelegate {
    val isShowDepositBubble: LiveData<Boolean>

    fun depositBubbleShouldShow(key: String)

    fun consumeDepositBubble(key: String)
}
