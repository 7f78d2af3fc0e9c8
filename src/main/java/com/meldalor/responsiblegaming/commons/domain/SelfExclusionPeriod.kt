package com.meldalor.responsiblegaming.commons.domain

import com.meldalor.core.client.api.domain.data.SelfExclusionPeriod as ClientSelfExclusionPeriod

/** The self-exclusion periods the screens offer, each with the client's period it asks for. */
enum class SelfExclusionPeriod(val selfExclusionPeriod: ClientSelfExclusionPeriod) {
    DAYS_30(ClientSelfExclusionPeriod.DAYS_30),
    DAYS_180(ClientSelfExclusionPeriod.DAYS_180),
    YEARS_1(ClientSelfExclusionPeriod.YEARS_1),
    YEARS_2(ClientSelfExclusionPeriod.YEARS_2),
    YEARS_5(ClientSelfExclusionPeriod.YEARS_5),
    INFINITELY(ClientSelfExclusionPeriod.INFINITELY),
}
