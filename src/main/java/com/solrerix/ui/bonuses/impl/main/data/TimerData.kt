/*
 * A time span as an integer amount in a given TimeUnit.
 */
package com.solrerix.ui.bonuses.impl.main.data

import java.util.concurrent.TimeUnit

data class TimerData(
    val amount: Int,
    val unit: TimeUnit,
)
