package com.meldalor.core.sportbook.api.timer.data

import android.os.Parcel
import android.os.Parcelable
import com.meldalor.core.sportbook.api.event.TimerDirection

/**
 * The match clock of a live event as the server sent it: [timerMillis] shown at the server's
 * [timestamp], running in [timerDirection] (TimerDirection value), and the device time
 * [currentTimestamp] at which it was received.
 */
data class LiveTimer(
    val timerMillis: Long,
    val timerDirection: Int?,
    val timestamp: Long?,
    val currentTimestamp: Long? = null
) : Parcelable {

    /** The clock as "mm:ss" at device time [now]: the sent value moved on by the time passed since it was received. */
    fun formattedCurrentTimer(now: Long): String {
        val passed = currentTimestamp?.let { now - it } ?: 0L
        val millis = when (TimerDirection.from(timerDirection)) {
            TimerDirection.FORWARD -> timerMillis + passed
            TimerDirection.BACKWARD -> (timerMillis - passed).coerceAtLeast(0L)
            else -> timerMillis
        }
        val seconds = millis / 1000
        return String.format("%02d:%02d", seconds / 60, seconds % 60)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(timerMillis)
        parcel.writeValue(timerDirection)
        parcel.writeValue(timestamp)
        parcel.writeValue(currentTimestamp)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LiveTimer> {
            override fun createFromParcel(parcel: Parcel) = LiveTimer(
                timerMillis = parcel.readLong(),
                timerDirection = parcel.readValue(Int::class.java.classLoader) as Int?,
                timestamp = parcel.readValue(Long::class.java.classLoader) as Long?,
                currentTimestamp = parcel.readValue(Long::class.java.classLoader) as Long?
            )

            override fun newArray(size: Int) = arrayOfNulls<LiveTimer>(size)
        }
    }
}
