/*
 * Describes one verification status for display (texts, optional info text, color, sort position
 * and content restrictions) and lets it travel between Android components as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel must use the same field order: alias, name, short
 * description, description, info text, sort order, color, then a restriction count followed by
 * each restriction. If either side changes, the other must change the same way or reads will be
 * misaligned.
 */
package com.meldalor.ident.commons.rubettery.domain

import android.os.Parcel
import android.os.Parcelable
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.ident.api.domain.IVerificationStatusDescription
import com.meldalor.ident.api.domain.VerificationContentRestriction
import java.io.Serializable

data class VerificationStatusDescription(
        override val alias: String,
        override val name: IStringVO,
        override val shortDescription: IStringVO,
        override val description: IStringVO,
        override val infoText: IStringVO?,
        val sortOrder: Int,
        override val color: IColorVO,
        override val restrictions: List<VerificationContentRestriction>
) : IVerificationStatusDescription {

    /**
     * Looked up from alias on every access rather than stored, so it is not parcelled and is
     * rebuilt after unparcelling.
     */
    val status: VerificationStatus
        get() = VerificationStatus.getByAlias(alias)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(alias)
        // The VO interfaces are cast to Serializable, so an implementation that is not
        // Serializable fails here with ClassCastException.
        parcel.writeSerializable(name as Serializable)
        parcel.writeSerializable(shortDescription as Serializable)
        parcel.writeSerializable(description as Serializable)
        // Nullable cast, so a missing infoText is written as null and read back as null.
        parcel.writeSerializable(infoText as Serializable?)
        parcel.writeInt(sortOrder)
        parcel.writeSerializable(color as Serializable)

        // The count goes first so the reader knows how many restrictions follow; an empty list
        // writes 0 and reads back as an empty list.
        restrictions.let {
            parcel.writeInt(it.size)
            for (restriction in it) {
                parcel.writeParcelable(restriction, flags)
            }
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<VerificationStatusDescription> {
        override fun createFromParcel(parcel: Parcel) = VerificationStatusDescription(
                parcel.readString()!!,
                parcel.readSerializable() as IStringVO,
                parcel.readSerializable() as IStringVO,
                parcel.readSerializable() as IStringVO,
                parcel.readSerializable() as IStringVO?,
                parcel.readInt(),
                parcel.readSerializable() as IColorVO,
                mutableListOf<VerificationContentRestriction?>().apply {
                    // Reads the count written by writeToParcel, then that many restrictions using
                    // this class's class loader. The list is typed with nullable elements because
                    // readParcelable may return null, then cast unchecked to a non-null list.
                    repeat(parcel.readInt()) {
                        add(parcel.readParcelable<VerificationContentRestriction>(VerificationStatusDescription::class.java.classLoader))
                    }
                } as List<VerificationContentRestriction>
        )

        override fun newArray(size: Int) = arrayOfNulls<VerificationStatusDescription?>(size)
    }

}
