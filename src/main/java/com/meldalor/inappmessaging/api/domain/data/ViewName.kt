/*
 * Maps each view name to the string used for it in JSON.
 */
package com.meldalor.inappmessaging.api.domain.data

enum class ViewName(private val jsonValue: String) {
    VIEW_NAME_DEFAULT("default"),
    VIEW_NAME_REWARDING("rewarding"),
    VIEW_NAME_MODAL("modal");

    companion object {
        /**
         * The match is exact and case-sensitive, so "Modal" or an unlisted string yields null.
         */
        fun fromJsonValue(value: String) = values().firstOrNull { it.jsonValue == value }
    }
}
