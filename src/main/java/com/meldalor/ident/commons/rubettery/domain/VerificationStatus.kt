/*
 * Defines the user verification levels, each tied to a fixed alias string that getByAlias turns
 * back into a status; any unknown alias falls back to None. The four cases are Parcelable by hand.
 * The three singletons write one placeholder int, and their creators read it and drop it, while
 * PartialSimple stores its one flag as an int. The predicate overrides decide what flows may do
 * based only on which case an instance is.
 */
package com.meldalor.ident.commons.rubettery.domain

import android.os.Parcel
import android.os.Parcelable
import com.meldalor.ident.api.domain.IVerificationStatus

sealed class VerificationStatus : IVerificationStatus {

    /**
     * Description: Данных о пользователе нет
     */
    object None : VerificationStatus(), Parcelable {

        override val alias get() = "no-ident"

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // This placeholder is consumed by Creator.createFromParcel. Writing and reading must
            // stay paired so that later values in the same parcel line up.
            dest.writeInt(1)
        }

        object Creator : Parcelable.Creator<None> {
            override fun createFromParcel(source: Parcel): None {
                // Discards the placeholder and returns the singleton, so unparcelling creates no
                // new instance.
                source.readInt()
                return None
            }

            override fun newArray(size: Int): Array<None?> = arrayOfNulls(size)
        }

        @JvmField val CREATOR = Creator
    }

    /**
     * Description: У пользователя есть типа только фио и паспорт
     */
    data class PartialSimple(val hasPassportData: Boolean) : VerificationStatus(), Parcelable {

        /**
         * These two aliases match the two PartialSimple branches of getByAlias, so true
         * round-trips through initial and false through initialNotFullPassportData.
         */
        override val alias get() = when (hasPassportData) {
            true -> "initial"
            false -> "initialNotFullPassportData"
        }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The flag is stored as 1 or 0, and the reader treats any non-zero value as true.
            dest.writeInt(if (hasPassportData) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<PartialSimple> {
            override fun createFromParcel(source: Parcel) = PartialSimple(hasPassportData = source.readInt() != 0)

            override fun newArray(size: Int) = Array<PartialSimple?>(size) { null }
        }

    }

    /**
     * Description: Пользователь прошел ремотную верификацию
     */
    object MediumRemote : VerificationStatus(), Parcelable {

        override val alias get() = "medium"

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        object Creator : Parcelable.Creator<MediumRemote> {
            override fun createFromParcel(source: Parcel): MediumRemote {
                source.readInt()
                return MediumRemote
            }

            override fun newArray(size: Int): Array<MediumRemote?> = arrayOfNulls(size)
        }

        @JvmField
        val CREATOR = Creator
    }

    /**
     * Description: Пользователь прошел полную верификацию
     */
    object BasicFull : VerificationStatus(), Parcelable {

        override val alias get() = "basic"

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        object Creator : Parcelable.Creator<BasicFull> {
            override fun createFromParcel(source: Parcel): BasicFull {
                source.readInt()
                return BasicFull
            }

            override fun newArray(size: Int): Array<BasicFull?> = arrayOfNulls(size)
        }

        @JvmField
        val CREATOR = Creator
    }

    /**
     * Adds no logic of its own and returns the interface's default result.
     */
    override fun isConsideredFullyVerifiedUi(): Boolean =
        super.isConsideredFullyVerifiedUi()

    /**
     * True for every level below BasicFull, including None.
     */
    override fun allowsToLoadProcessStateInfo(): Boolean =
        this !is BasicFull

    override fun allowsToShowIdentStatusWidget(): Boolean =
        this !is BasicFull

    /**
     * Every level except None qualifies, so even PartialSimple with incomplete passport data
     * returns true.
     */
    override fun allowToShowDepositSettings(): Boolean =
        this !is None

    override fun isConsideredFullyVerified(): Boolean =
        this is BasicFull

    override fun isVerificationNone(): Boolean =
        this is None

    /**
     * Each case returns a constant that getByAlias maps back to an equal status. PartialSimple is
     * a data class, so equality there depends on its flag.
     */
    abstract val alias: String

    companion object {
        /**
         * The match is exact and case-sensitive. For example, "Basic" matches no branch and yields
         * None from createDefault.
         */
        fun getByAlias(alias: String): VerificationStatus {
            return when (alias) {
                "no-ident" -> None
                "initial" -> PartialSimple(hasPassportData = true)
                "initialNotFullPassportData" -> PartialSimple(hasPassportData = false)
                "medium" -> MediumRemote
                "basic" -> BasicFull
                else -> createDefault()
            }
        }

        /**
         * Serves as the fallback of getByAlias, so changing it changes how every unknown alias is
         * interpreted.
         */
        fun createDefault(): VerificationStatus = None
    }
}
