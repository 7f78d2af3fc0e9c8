package com.meldalor.coupon.commons.ui.util

/**
 * Texts of a coupon item's row.
 */
object CouponItemVoUiHelper {

    /** "2:1"; null while either side is unknown. */
    fun createScoreString(score: Pair<Int?, Int?>): String? {
        val (first, second) = score
        return if (first == null || second == null) null else "$first:$second"
    }

    /** The special score (games, sets) in the same form; null while either side is unknown. */
    fun createSpecialScoreString(specialScore: Pair<String?, String?>?): String? {
        val first = specialScore?.first ?: return null
        val second = specialScore.second ?: return null
        return "$first:$second"
    }
}
