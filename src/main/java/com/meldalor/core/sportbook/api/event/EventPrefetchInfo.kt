/*
 * Serializes an event summary into an Android Parcel and rebuilds it on the other side.
 * writeToParcel writes each field in a fixed order, and Creator.createFromParcel reads them back
 * in that same order. Nullable integers and the optional line type use a presence flag, booleans
 * are stored as 1 or 0, and the nested translation info writes and reads its own fields in place.
 */
package com.meldalor.core.sportbook.api.event

import android.os.Parcel
import android.os.Parcelable

data class EventPrefetchInfo(
    val eventId: Int,
    val disciplineId: Int,
    val eventName: String,
    val team1: String,
    val team2: String? = null,
    val score1: Int? = null,
    val score2: Int? = null,
    val specialScore1: String? = null,
    val specialScore2: String? = null,
    val serving: Int? = null,
    val tournamentName: String,
    val tournamentId: Int,
    val translationInfo: TranslationInfo,
    val isFinished: Boolean,
    val lineType: LineType?,
    val hasCyberSportStatistics: Boolean
) : Parcelable {

    /**
     * The Parcel stores no field names, so this order must match createFromParcel exactly;
     * reordering or adding a field on one side only shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(eventId)
            writeInt(disciplineId)
            writeString(eventName)
            writeString(team1)
            writeString(team2)
            // For example, score1 = 3 writes 1 then 3, while null writes only 0.
            writeScore(score1)
            writeScore(score2)
            writeString(specialScore1)
            writeString(specialScore2)
            writeScore(serving)
            writeString(tournamentName)
            writeInt(tournamentId)
            // The nested object writes its fields inline here, and TranslationInfo.CREATOR reads
            // them back from the same position.
            translationInfo.writeToParcel(this, flags)
            writeInt(if (isFinished) 1 else 0)
            writeLineType(lineType)
            writeInt(if (hasCyberSportStatistics) 1 else 0)
        }
    }

    // Nullable values are written as a presence flag (0 or 1) followed by the value when present.
    private fun Parcel.writeScore(score: Int?) {
        score?.let {
            writeInt(1)
            writeInt(it)
        } ?: writeInt(0)
    }

    /**
     * The enum is stored by name, not ordinal; on read, valueOf throws IllegalArgumentException if
     * that name no longer exists.
     */
    private fun Parcel.writeLineType(lineType: LineType?) {
        lineType?.let {
            writeInt(1)
            writeString(it.name)
        } ?: writeInt(0)
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<EventPrefetchInfo> {
        /**
         * Non-null string fields use !!, so a null string at their position throws
         * NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            EventPrefetchInfo(
                eventId = readInt(),
                disciplineId = readInt(),
                eventName = readString()!!,
                team1 = readString()!!,
                team2 = readString(),
                score1 = readScore(),
                score2 = readScore(),
                specialScore1 = readString(),
                specialScore2 = readString(),
                serving = readServing(),
                tournamentName = readString()!!,
                tournamentId = readInt(),
                translationInfo = TranslationInfo.CREATOR.createFromParcel(parcel),
                isFinished = readInt() != 0,
                lineType = readLineType(),
                hasCyberSportStatistics = readInt() != 0
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<EventPrefetchInfo>(size)

        private fun Parcel.readScore(): Int? = if (readInt() == 0) null else readInt()
        /**
         * This uses the same flag-then-value format as readScore and pairs with
         * writeScore(serving).
         */
        private fun Parcel.readServing(): Int? = if (readInt() == 0) null else readInt()
        private fun Parcel.readLineType(): LineType? = if (readInt() == 0) null else LineType.valueOf(readString()!!)
    }

    companion object {
        /**
         * Android finds this static field by reflection when unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<EventPrefetchInfo> = Creator()
    }
}
