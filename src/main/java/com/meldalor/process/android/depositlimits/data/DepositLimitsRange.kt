package com.meldalor.process.android.depositlimits.data

/** The period a deposit limit covers: a day, 7 days or a month. */
enum class DepositLimitsRange {
    DAY, WEEK, MONTH
}
