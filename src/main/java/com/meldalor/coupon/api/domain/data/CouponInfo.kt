/*
 * Holds one coupon as Gson reads it and derives display values from the raw fields on each read.
 * Money fields arrive as whole hundredths and are divided by 100. Times arrive in seconds and are
 * multiplied by 1000. The companion constants back the State and Kind annotations, and identity
 * rests on marker alone.
 */
package com.meldalor.coupon.api.domain.data

import androidx.annotation.StringDef
import com.solrerix.domain.bonuses.model.FreeBetKind
import com.google.gson.annotations.SerializedName
import java.util.Locale
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * equals and hashCode compare only marker (JSON regId), so coupons that differ in state or sums
 * still count as equal.
 */
open class CouponInfo(
        @SerializedName("regId")
        val marker: String,
        var state: String,
        val kind: String,
        @SerializedName("currency") val _currency: String?,
        @SerializedName("win") val _win: Long,
        @SerializedName("bonusAccountWin") val _bonusAccountWin: Long,
        @SerializedName("sum") val _sum: Long,
        @SerializedName("bonusAccountSum") val _bonusAccountSum: Long,
        @SerializedName("regTime") val regTime: Long,
        @SerializedName("calcTime") val calcTime: Long?,
        @SerializedName("outcome") var _outcome: Long?,
        @SerializedName("bonusAccountOutcome") val _bonusAccountOutcome: Long?,
        val system: Int?,
        @SerializedName("bonusBetId") val bonusBetId: String?,
        @SerializedName("bonusBetKind") val bonusBetTypeValue: String?,
        @SerializedName("bets") val _bets: List<BetInfo>?,
        val actualK: Double?,
        val originalK: Double
) {
    @Retention(AnnotationRetention.BINARY)
    @StringDef(STATE_REGISTERED, STATE_SOLD, STATE_LOST, STATE_WON, STATE_RETURNED, STATE_CANCELLED, STATE_UNREGISTERED)
    annotation class State

    @Retention(AnnotationRetention.BINARY)
    @StringDef(KIND_SINGLE, KIND_COMBO, KIND_SYSTEM)
    annotation class Kind

    /**
     * This divides whole hundredths into a Double, so _win 1234 gives 12.34. The other money
     * getters do the same.
     */
    val win: Double
        get() = _win / 100.0

    val bonusAccountWin: Double
        get() = _bonusAccountWin / 100.0

    val sum: Double
        get() = _sum / 100.0

    val bonusAccountSum: Double
        get() = _bonusAccountSum / 100.0

    /**
     * This converts seconds to milliseconds, so regTime 1700 gives 1700000. calcTimeMillis stays
     * null when calcTime is null.
     */
    val regTimeMillis: Long
        get() = regTime * 1000

    val calcTimeMillis: Long?
        get() = calcTime?.let { it * 1000  }

    val outcome: Double?
        get() = _outcome?.let { it / 100.0 }

    val bonusAccountOutcome: Double?
        get() = _bonusAccountOutcome?.let { it / 100.0 }

    /**
     * Case ignores the device locale, so the result is the same in every locale.
     */
    val currency: String?
        get() = _currency?.uppercase(Locale.ROOT)

    val freeBetKind: FreeBetKind?
        get() = bonusBetTypeValue?.let(FreeBetKind.Companion::fromJsonValue)

    /**
     * This gives null when kind matches no CouponKind value.
     */
    val couponKind: CouponKind?
        get() = CouponKind.values().firstOrNull { it.value == kind }

    /**
     * A null _bets gives an empty list.
     */
    val bets: List<BetInfo>
        get() = _bets ?: emptyList()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass rather than using is keeps a subclass of this open class from being
        // equal to a plain CouponInfo.
        if (other == null || javaClass != other.javaClass) return false
        val info = other as CouponInfo
        return marker == info.marker
    }

    override fun hashCode(): Int {
        return marker.hashCode()
    }

    companion object {
        const val STATE_REGISTERED = "register"
        const val STATE_UNREGISTERED = "unregister"
        const val STATE_SOLD = "sold"
        const val STATE_LOST = "lose"
        const val STATE_WON = "win"
        const val STATE_RETURNED = "return"
        const val STATE_CANCELLED = "cancel"

        const val KIND_SINGLE = "single"
        const val KIND_COMBO = "combo"
        const val KIND_SYSTEM = "system"
    }
}
