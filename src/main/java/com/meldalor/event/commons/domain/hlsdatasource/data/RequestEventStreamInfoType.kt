package com.meldalor.event.commons.domain.hlsdatasource.data

/** Which stream of an event's translation the player asks for. */
enum class RequestEventStreamInfoType {
    VIDEO,
    AUDIO
}
