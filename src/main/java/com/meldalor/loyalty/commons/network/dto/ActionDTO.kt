/*
 * Wraps one action's data as a string-keyed map and exposes typed read-only views over it. Each
 * property looks up and casts its entry on every access, so nothing is cached and later changes to
 * the map show through. Properties with non-null types use hard casts, so an absent or differently
 * typed entry throws when it is read. The nullable properties, the list properties and
 * withdrawalBlockerDisabled instead fall back to null, an empty list or false.
 */
package com.meldalor.loyalty.commons.network.dto

import java.math.BigDecimal
import kotlin.math.roundToInt

/**
 * Дто, содержит данные об акции.
 */
class ActionDTO : HashMap<String, Any>() {

    val objectId: String
        get() = get(KEY_OBJECT_ID) as String

    val promoId: String
        get() = get(KEY_PROMO_ID) as String

    val caption: String
        get() = get(KEY_CAPTION) as String

    /**
     * In Kotlin `as` binds tighter than `*`, so the entry is cast to Long first and then
     * multiplied, e.g. 1_600_000_000 becomes 1_600_000_000_000; an entry stored as Int fails the
     * cast.
     */
    val startTimeMillis: Long
        get() = 1000 * get(KEY_START_TIME) as Long

    /**
     * An absent entry gives null, but a present one must still be a Long.
     */
    val finishTimeMillis: Long?
        get() = get(KEY_FINISH_TIME)?.let { 1000 * it as Long }

    val isShouldShowProgressBanner: Boolean
        get() = get(KEY_SHOW_PROGRESS_BANNER) as Boolean

    /**
     * An absent entry gives an empty list; the element type is not checked.
     */
    val progressBannerPlaces: List<String>
        get() = get(KEY_SHOW_PROGRESS_BANNER_PLACES) as List<String>? ?: emptyList()

    val isShouldShowWelcomeBanner: Boolean
        get() = get(KEY_SHOW_WELCOME_BANNER) as Boolean

    val welcomeBannerPlaces: List<String>
        get() = get(KEY_SHOW_WELCOME_BANNER_PLACES) as List<String>? ?: emptyList()

    /**
     * A value stored as Double fails this cast rather than being converted.
     */
    val noticeVersion: Int?
        get() = get(KEY_NOTICE_VERSION) as Int?

    /**
     * Отключены ли ограничения акции (noRestrictions)?
     */
    val withdrawalBlockerDisabled: Boolean
        get() = get(KEY_NO_RESTRICTIONS) as? Boolean ?: false

    /**
     * Only Double entries are accepted (any other type gives null), and rounding goes to the
     * nearest integer, e.g. 12.5 gives 13.
     */
    val depositBonusPercent: Int?
        get() = (get(KEY_DEPOSIT_BONUS_PERCENT) as? Double)?.let { it.roundToInt() }

    /**
     * Максимальная сумма депозита из поля "value" первого элемента списка.
     */
    val maxDepositSum: BigDecimal?
        get() {
            // Any step that finds the wrong shape returns null: not a list, an empty list, a first
            // element that is not a map, or no "value".
            val list = get(KEY_MAX_DEPOSIT_SUM) as? List<*> ?: return null
            val maxDepositSumData = list.firstOrNull() as? Map<*, *> ?: return null
            val value = maxDepositSumData["value"] ?: return null
            // Going through toString keeps the textual form, so 1500.0 gives scale 1; text that is
            // not a number throws NumberFormatException.
            return BigDecimal(value.toString())
        }

    /**
     * A present entry of another type gives null.
     */
    val actionTypeName: String?
        get() = get(KEY_ACTION_TYPE_NAME) as? String

    companion object {

        private const val KEY_OBJECT_ID = "objectId"
        private const val KEY_PROMO_ID = "promoId"
        private const val KEY_START_TIME = "startTime"
        private const val KEY_FINISH_TIME = "finishTime"
        private const val KEY_CAPTION = "caption"
        private const val KEY_SHOW_PROGRESS_BANNER = "showProgressBanner"
        private const val KEY_SHOW_PROGRESS_BANNER_PLACES = "showProgressBannerPlaces"
        private const val KEY_SHOW_WELCOME_BANNER = "showWelcomeBanner"
        private const val KEY_SHOW_WELCOME_BANNER_PLACES = "showWelcomeBannerPlaces"
        private const val KEY_NOTICE_VERSION = "noticeVersion"
        private const val KEY_NO_RESTRICTIONS = "noRestrictions"
        private const val KEY_DEPOSIT_BONUS_PERCENT = "depositBonusPercent"
        private const val KEY_MAX_DEPOSIT_SUM = "maxDepositSum"
        private const val KEY_ACTION_TYPE_NAME = "actionTypeName"
    }
}
