package com.meldalor.core.sportbook.api.event

/** Kinds of live translation an event can have; jsonValue is the line server's name for it. */
enum class TranslationType(val jsonValue: String) {
    VIDEO("video"),
    AUDIO("audio"),
    MATCH_CENTER("matchCenter");

    companion object {
        fun fromJsonValue(jsonValue: String?): TranslationType? = values().firstOrNull { it.jsonValue == jsonValue }
    }
}
