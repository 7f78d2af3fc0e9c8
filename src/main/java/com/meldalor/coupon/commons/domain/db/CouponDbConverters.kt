/*
 * Room type converters that turn domain values into column values and back. Enums are stored as
 * ordinals, score pairs as colon-separated strings, Parcelable objects as marshalled Parcel bytes,
 * and combo data as Gson JSON. Room calls each "from" method on write and its inverse on read, so
 * every pair must stay symmetric. Absent values are written as -1, as an empty byte array or as
 * SQL null, depending on the type.
 */
package com.meldalor.coupon.commons.domain.db

import android.os.Parcel
import androidx.room.TypeConverter
import com.meldalor.core.api.domain.ComboParts
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.timer.data.LiveTimer
import com.meldalor.coupon.api.domain.data.BetAnalyticsInfo
import com.meldalor.coupon.api.domain.data.CouponUpdateError
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class CouponDbConverters {

    /**
     * Null is stored as -1, which intToLineType turns back into null. Ordinals follow the
     * declaration order of LineType, so reordering that enum changes what stored rows mean.
     */
    @TypeConverter
    fun fromLineType(lineType: LineType?) = lineType?.ordinal ?: -1

    @TypeConverter
    fun intToLineType(ordinal: Int?): LineType? {
        if (ordinal == null) {
            return null
        }

        // A negative value gives null. An ordinal at or above values().size throws an index
        // exception.
        return ordinal.takeIf { it >= 0 }?.let {
            LineType.values()[ordinal]
        }
    }

    /**
     * Example: (2,1) gives "2:1", (3,null) gives "3" and (null,null) gives "". (null,4) gives
     * "null:4", which stringToScore reads back as (null,4) because "null".toIntOrNull() is null.
     */
    @TypeConverter
    fun fromScore(score: Pair<Int?, Int?>): String {
        return if (score.first == null && score.second == null) {
            ""
        } else if (score.second == null) {
            "${score.first}"
        } else {
            "${score.first}:${score.second}"
        }
    }

    @TypeConverter
    fun fromSpecialScore(score: Pair<String?, String?>?): String? {
        if (score == null) {
            return null
        }
        // Unlike fromScore, a missing first value is written as a leading colon, so (null,"x")
        // gives ":x".
        return if (score.first == null && score.second == null) {
            ""
        } else if (score.second == null) {
            "${score.first}"
        } else if (score.first == null) {
            ":${score.second}"
        } else {
            "${score.first}:${score.second}"
        }
    }

    @TypeConverter
    fun stringToScore(score: String): Pair<Int?, Int?> {
        // Example: "2:1" gives (2,1), "3" gives (3,null) and a blank string gives (null,null). Any
        // part that does not parse as an Int becomes null, and only the first two split parts are
        // read.
        return when {
            score.isBlank() -> Pair(null, null)
            score.contains(':') -> {
                val parts = score.split(":")
                Pair(parts[0].toIntOrNull(), parts[1].toIntOrNull())
            }
            else -> {
                Pair(score.toIntOrNull(), null)
            }
        }
    }

    @TypeConverter
    fun stringToSpecialScore(score: String?): Pair<String?, String?> {
        return when {
            score == null || score.isBlank() -> Pair(null, null)
            // This check must come before the contains check. Otherwise split would turn ":x" into
            // ("", "x") rather than (null, "x").
            score[0] == ':' -> Pair(null, score.substring(1, score.length))
            score.contains(':') -> {
                val parts = score.split(":")
                Pair(parts[0], parts[1])
            }
            else -> {
                Pair(score, null)
            }
        }
    }

    /**
     * Null becomes an empty array, which byteArrayToLiveTimer turns back into null.
     */
    @TypeConverter
    fun fromLiveTimer(liveTimer: LiveTimer?): ByteArray {
        if (liveTimer == null) {
            return byteArrayOf()
        }

        // The finally block recycles the parcel into the pool even if writing throws. marshall
        // copies the bytes out before that happens.
        val parcel = Parcel.obtain()
        return try {
            liveTimer.writeToParcel(parcel, 0)
            parcel.marshall()
        } finally {
            parcel.recycle()
        }
    }

    @TypeConverter
    fun byteArrayToLiveTimer(byteArray: ByteArray?): LiveTimer? {
        if (byteArray == null || byteArray.isEmpty()) {
            return null
        }

        val parcel = Parcel.obtain()
        return try {
            parcel.unmarshall(byteArray, 0, byteArray.size)
            // unmarshall leaves the position at the end of the data. Without this rewind,
            // createFromParcel would read nothing valid.
            parcel.setDataPosition(0)
            // Unlike the two converters below, this one has no catch, so a read failure propagates
            // to the Room query.
            LiveTimer.CREATOR.createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }

    @TypeConverter
    fun fromBetSource(betAnalyticsInfo: BetAnalyticsInfo?): ByteArray {
        if (betAnalyticsInfo == null) {
            return byteArrayOf()
        }

        val parcel = Parcel.obtain()
        return try {
            betAnalyticsInfo.writeToParcel(parcel, 0)
            parcel.marshall()
        } finally {
            parcel.recycle()
        }
    }

    @TypeConverter
    fun byteArrayToBetSource(byteArray: ByteArray?): BetAnalyticsInfo? {
        if (byteArray == null || byteArray.isEmpty()) {
            return null
        }

        val parcel = Parcel.obtain()
        return try {
            parcel.unmarshall(byteArray, 0, byteArray.size)
            parcel.setDataPosition(0)
            BetAnalyticsInfo.CREATOR.createFromParcel(parcel)
        } catch (e: Exception) {
            null
        } finally {
            parcel.recycle()
        }
    }

    @TypeConverter
    fun fromCouponUpdateError(couponUpdateError: CouponUpdateError?): ByteArray {
        if (couponUpdateError == null) {
            return byteArrayOf()
        }

        val parcel = Parcel.obtain()
        return try {
            couponUpdateError.writeToParcel(parcel, 0)
            parcel.marshall()
        } finally {
            parcel.recycle()
        }
    }

    @TypeConverter
    fun byteArrayToCouponUpdateError(byteArray: ByteArray?): CouponUpdateError? {
        if (byteArray == null || byteArray.isEmpty()) {
            return null
        }

        val parcel = Parcel.obtain()
        return try {
            parcel.unmarshall(byteArray, 0, byteArray.size)
            parcel.setDataPosition(0)
            CouponUpdateError.CREATOR.createFromParcel(parcel)
        } catch (e: Exception) {
            null
        } finally {
            parcel.recycle()
        }
    }

    @TypeConverter
    fun fromComboVariants(comboFactor: Map<String, Set<Int>>?): String? {
        if (comboFactor == null) {
            return null
        }

        return Gson().toJson(comboFactor)
    }

    @TypeConverter
    fun stringToComboVariants(json: String?): Map<String, Set<Int>>? {
        // An empty string is treated the same as null.
        if (json.isNullOrEmpty()) {
            return null
        }

        // The TypeToken keeps the generic type, so Gson builds a Map of Sets of Int rather than
        // falling back to raw collections holding Doubles.
        val type: Type = object : TypeToken<Map<String, Set<Int>>>() {}.type
        return Gson().fromJson(json, type)
    }

    @TypeConverter
    fun fromComboParts(comboParts: ComboParts?): String? {
        if (comboParts == null) {
            return null
        }

        return Gson().toJson(comboParts)
    }

    @TypeConverter
    fun stringToComboParts(json: String?): ComboParts? {
        if (json.isNullOrEmpty()) {
            return null
        }

        return Gson().fromJson(json, ComboParts::class.java)
    }
}
