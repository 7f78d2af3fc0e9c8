package com.meldalor.core.api.data

/** What a client follows of an event: nothing, its start, its process, its result, or all of it (favourite). */
enum class EventSubscriptionType {
    NO_FAVORITE,
    EVENT_START,
    EVENT_PROCESS,
    EVENT_RESULT,
    FAVORITE
}
