package com.meldalor.appupdate.api.domain.data

/**
 * What the update URL points at (its `url_type`): an APK file to download, or a store page to open.
 */
enum class AppUpdateUrlType(val jsonValue: String) {
    FILE("file"),
    STORE("store");

    companion object {
        /** Null for a missing or unknown value. */
        fun fromJsonValue(jsonValue: String?): AppUpdateUrlType? =
            values().firstOrNull { it.jsonValue.equals(jsonValue, ignoreCase = true) }
    }
}
