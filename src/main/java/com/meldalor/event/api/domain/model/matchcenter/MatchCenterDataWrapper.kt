package com.meldalor.event.api.domain.model.matchcenter

/** The last match-centre data of an event; [outdated] once a newer request has failed. */
data class MatchCenterDataWrapper(
    val matchCenterData: MatchCenterData,
    val outdated: Boolean
)
