/*
 * Wraps one bonus's progress data as a string-keyed map and exposes typed read-only views that
 * cast their entry on each access. Non-null properties throw when their entry is missing or has
 * another type, and nullable ones return null only when the entry is absent. The status values are
 * declared for the lint-only Status annotation and are not checked at runtime.
 */
package com.meldalor.loyalty.commons.network.dto

import androidx.annotation.StringDef

/**
 * Дто, содержит данные о статусе бонуса в виде мапы.
 */
class ProgressDTO : HashMap<String, Any>() {

    val actionTypeName: String
        get() = get(KEY_ACTION_TYPE_NAME) as String

    val promoId: String
        get() = get(KEY_PROMO_ID) as String

    /**
     * The cast to Long happens before multiplying by 1000, e.g. 1_600_000_000 gives
     * 1_600_000_000_000.
     */
    val createTimeMillis: Long
        get() = 1000 * get(KEY_CREATE_TIME) as Long

    val finishTimeMillis: Long?
        get() = get(KEY_FINISH_TIME)?.let { 1000 * it as Long }

    /**
     * Статус бонуса как в
     * [com.meldalor.loyalty.commons.network.dto.ProgressDTO.STATUS_ACTIVE],
     * [com.meldalor.loyalty.commons.network.dto.ProgressDTO.STATUS_CANCELLED] и
     * [com.meldalor.loyalty.commons.network.dto.ProgressDTO.STATUS_COMPLETED].
     */
    @Status
    val status: String
        get() = get(KEY_STATUS) as String

    /**
     * @return нужно ли отображать баннер прогресса?
     */
    val isShouldShowProgressBanner: Boolean
        get() = get(KEY_SHOW_PROGRESS_BANNER) as Boolean

    /**
     * A whole-number entry stored as Int or Long fails this cast.
     */
    val progressBannerShowPriority: Double?
        get() = get(KEY_PROGRESS_BANNER_SHOW_PRIORITY) as Double?

    /**
     * Сумма нерассчитанных ставок бонусного счёта.
     */
    val uncalcBonusAccountBetsSum: Double?
        get() = get(KEY_UNCALC_BONUS_ACCOUNT_BETS_SUM) as Double?

    val noticeVersion: Int?
        get() = get(KEY_ACTION_NOTICE_VERSION) as Int?

    val bonusId: String?
        get() = get(KEY_BONUS_ID) as String?

    @Retention(AnnotationRetention.BINARY)
    @StringDef(STATUS_ACTIVE, STATUS_CANCELLED, STATUS_COMPLETED)
    annotation class Status

    companion object {

        private const val KEY_ACTION_TYPE_NAME = "actionTypeName"
        private const val KEY_PROMO_ID = "promoId"
        private const val KEY_CREATE_TIME = "createTime"
        private const val KEY_FINISH_TIME = "finishTime"
        private const val KEY_SHOW_PROGRESS_BANNER = "showProgressBanner"
        private const val KEY_STATUS = "status"
        private const val KEY_PROGRESS_BANNER_SHOW_PRIORITY = "progressBannerShowPriority"
        private const val KEY_UNCALC_BONUS_ACCOUNT_BETS_SUM = "uncalcBonusAccountBetsSum"
        /**
         * The stored key differs from the noticeVersion name used by ActionDTO.
         */
        private const val KEY_ACTION_NOTICE_VERSION = "actionNoticeVersion"
        private const val KEY_BONUS_ID = "bonusId"

        /**
         * Whatever string is stored is still returned by status even if it matches none of these.
         */
        const val STATUS_ACTIVE = "active"
        const val STATUS_CANCELLED = "cancelled"
        const val STATUS_COMPLETED = "completed"

        const val ACTION_TYPE_NAME_BONUS_WINBACK = "BonusWinback"
    }
}
