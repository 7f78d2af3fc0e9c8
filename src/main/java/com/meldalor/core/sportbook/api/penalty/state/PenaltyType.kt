package com.meldalor.core.sportbook.api.penalty.state

/**
 * One kick of a penalty shoot-out: being taken now, scored, missed, or still to come.
 */
enum class PenaltyType {
    CURRENT,
    SCORED,
    NOT_SCORED,
    UPCOMING,
}
