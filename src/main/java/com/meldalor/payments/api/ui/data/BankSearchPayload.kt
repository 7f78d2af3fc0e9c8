/*
 * Defines the bank search screen's payload as eight strings that go through a parcel. Short
 * getters give the same fields under the names the search screen reads. writeToParcel and CREATOR
 * must stay in the same field order.
 */
package com.meldalor.payments.api.ui.data

import android.os.Parcel
import android.os.Parcelable
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload

/**
 * The bank search screen opened from a form's bank field: the captions of the bank (parent) and
 * office (child) fields, which item field holds the value and which the shown name, and the
 * values the fields held before.
 */
class BankSearchPayload(
    val parentFieldTitle: String?,
    val childFieldTitle: String?,
    val parentFieldDataField: String,
    val childFieldDataField: String?,
    val parentFieldDisplayField: String,
    val childFieldDisplayField: String,
    val parentOldItem: String?,
    val childOldItem: String?
) : BaseScreenPayload(ScreenKind.BANK_SEARCH) {

    /**
     * Each getter returns one constructor property unchanged and stores nothing of its own; for
     * example, bankCaption returns parentFieldTitle.
     */
    val bankCaption: String? get() = parentFieldTitle
    val bankOfficeCaption: String? get() = childFieldTitle
    val bankFieldDefaultValue: String? get() = parentOldItem
    val officeFieldDefaultValue: String? get() = childOldItem
    /**
     * The display-field properties are non-null, so these two getters never return null.
     */
    val bankDataComment: String get() = parentFieldDisplayField
    val bankOfficeDataComment: String get() = childFieldDisplayField
    val bankOfficeDataTemplateValue: String? get() = childFieldDataField

    /**
     * The strings are written in constructor order, and createFromParcel reads them back in that
     * same order. Reordering either side alone shifts every later field; for example,
     * childFieldTitle would arrive in parentFieldTitle.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(parentFieldTitle)
        parcel.writeString(childFieldTitle)
        parcel.writeString(parentFieldDataField)
        parcel.writeString(childFieldDataField)
        parcel.writeString(parentFieldDisplayField)
        parcel.writeString(childFieldDisplayField)
        parcel.writeString(parentOldItem)
        parcel.writeString(childOldItem)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BankSearchPayload> = object : Parcelable.Creator<BankSearchPayload> {
            // The three non-null properties are read with !!, so a null string in their slots
            // throws NullPointerException. The other five properties may come back null.
            override fun createFromParcel(parcel: Parcel): BankSearchPayload = BankSearchPayload(
                parentFieldTitle = parcel.readString(),
                childFieldTitle = parcel.readString(),
                parentFieldDataField = parcel.readString()!!,
                childFieldDataField = parcel.readString(),
                parentFieldDisplayField = parcel.readString()!!,
                childFieldDisplayField = parcel.readString()!!,
                parentOldItem = parcel.readString(),
                childOldItem = parcel.readString()
            )

            override fun newArray(size: Int): Array<BankSearchPayload?> = arrayOfNulls(size)
        }
    }
}
