package com.meldalor.core.client.api.domain.data

/** The period a hard session limit counts over. */
enum class SessionLimitKind {
    DAILY,
    WEEKLY,
    MONTHLY,
}
