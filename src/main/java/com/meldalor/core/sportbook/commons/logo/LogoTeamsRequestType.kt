package com.meldalor.core.sportbook.commons.logo

/** Which team logos `line/logos` is asked for: every team with an actual logo, or the listed ids. */
enum class LogoTeamsRequestType(val requestName: String) {
    ACTUAL("actual"),
    BY_IDS("byIds")
}
