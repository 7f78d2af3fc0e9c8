package com.meldalor.core.client.api.domain.data

/**
 * How long a self-exclusion lasts; the screens offer these six, the last one without end.
 */
enum class SelfExclusionPeriod {
    DAYS_30,
    DAYS_180,
    YEARS_1,
    YEARS_2,
    YEARS_5,
    INFINITELY,
}
