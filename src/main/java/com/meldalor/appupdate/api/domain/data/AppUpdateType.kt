package com.meldalor.appupdate.api.domain.data

/**
 * The kind of update the remote version info announces (its `update_status`): the current build is
 * actual, an optional update is rolled out by coverage, a mandatory one to everybody.
 */
enum class AppUpdateType(val jsonValue: String) {
    ACTUAL("actual"),
    OPTIONAL("optional"),
    MANDATORY("mandatory");

    companion object {
        /** Null for a missing or unknown value. */
        fun fromJsonValue(jsonValue: String?): AppUpdateType? =
            values().firstOrNull { it.jsonValue.equals(jsonValue, ignoreCase = true) }
    }
}
