package com.meldalor.coupon.api.domain.data

import com.meldalor.core.quotes.api.domain.ApplyQuotesChangesType

/** The bet settings that the bet slip shows: how quote changes are taken. */
data class BetSettingsState(
    val applyChangesSetting: ApplyQuotesChangesType,
)
