/*
 * Reads typed view fields from a string-to-string map that, going by InAppMessageDTO, holds the
 * message's viewFieldValues. Each property looks up one fixed key from the companion object on
 * every access and parses numbers and flags as it goes. A missing or unparsable value therefore
 * becomes null or false rather than an error.
 */
package com.meldalor.feature.inappmessaging.impl.network.dto

import kotlin.text.toBooleanStrictOrNull
import kotlin.text.toIntOrNull

internal class InAppKeyValueDTO: HashMap<String, String>() {


    val iconKind: String?
        get() = get(KEY_ICON_KIND)

    /**
     * toIntOrNull gives null for values like "10s" or "1.5", the same as for a missing key.
     */
    val lockTimerSeconds: Int?
        get() = get(KEY_LOCK_TIMER_SECONDS)?.toIntOrNull()

    val showTimeSeconds: Int?
        get() = get(KEY_SHOW_TIME_SECONDS)?.toIntOrNull()

    val title: String?
        get() = get(KEY_TITLE)

    val fullText: String?
        get() = get(KEY_FULL_TEXT)

    val shortText: String?
        get() = get(KEY_SHORT_TEXT)

    val imageUrl: String?
        get() = get(KEY_IMAGE_URL)

    val buttonCaption: String?
        get() = get(KEY_BUTTON_CAPTION)

    val buttonUrl: String?
        get() = get(KEY_BUTTON_URL)

    val buttonUrlParams: String?
        get() = get(KEY_BUTTON_URL_PARAMS)

    val buttonUrlTarget: InAppButtonTargetType
        get() = InAppButtonTargetType.fromJsonValue(get(KEY_BUTTON_URL_TARGET))

    /**
     * True only for the exact string "true" or the literal below; "True" or "1" fail
     * toBooleanStrictOrNull and give false.
     */
    val isNoPopup: Boolean
        get() {
            return get(KEY_NO_POPUP)?.let {
                it.toBooleanStrictOrNull() == true || it == "Включено"
            } ?: false
        }

    val text: String?
        get() = get(KEY_TEXT)

    val subtitle: String?
        get() = get(KEY_SUBTITLE)

    val prizeNominal: String?
        get() = get(KEY_PRIZE_NOMINAL)

    val colorScheme: Int?
        get() = get(KEY_COLOR_SCHEME)?.toIntOrNull()

    /**
     * Any non-blank value counts, so "false" gives true while "" or "  " give false.
     */
    val immediatelyOpenLanding: Boolean
        get() = get(KEY_IMMEDIATELY_OPEN_LANDING)?.isNotBlank() == true

    /**
     * JSON key names; several differ from the property names, e.g. lockTimerSeconds reads
     * "lockTimer".
     */
    private companion object {
        const val KEY_ICON_KIND = "iconKind"
        const val KEY_LOCK_TIMER_SECONDS = "lockTimer"
        const val KEY_SHOW_TIME_SECONDS = "showTime"
        const val KEY_TITLE = "title"
        const val KEY_FULL_TEXT = "fullText"
        const val KEY_SHORT_TEXT = "shortText"
        const val KEY_IMAGE_URL = "imgUrl"
        const val KEY_BUTTON_CAPTION = "btnCaption"
        const val KEY_BUTTON_URL = "btnUrl"
        const val KEY_BUTTON_URL_PARAMS = "btnUrlParams"
        const val KEY_BUTTON_URL_TARGET = "btnUrlTarget"
        const val KEY_NO_POPUP = "noPopup"
        const val KEY_TEXT = "text"
        const val KEY_SUBTITLE = "subTitle"
        const val KEY_PRIZE_NOMINAL = "prizeNominal"
        const val KEY_COLOR_SCHEME = "colorScheme"
        const val KEY_IMMEDIATELY_OPEN_LANDING = "immediatelyOpenLanding"
    }
}
