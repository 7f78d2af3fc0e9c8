package com.meldalor.lottery.impl.ui.view

data class LotteryWebToApplicationMessage(
    val type: String?,
    val data: Any?
)
