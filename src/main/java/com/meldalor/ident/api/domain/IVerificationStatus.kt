package com.meldalor.ident.api.domain

import android.os.Parcelable

/** A client's verification level and what it allows; statuses travel in parcels with their process. */
interface IVerificationStatus : Parcelable {

    /** Whether the screens treat the client as verified; by default the same as [isConsideredFullyVerified]. */
    fun isConsideredFullyVerifiedUi(): Boolean = isConsideredFullyVerified()

    fun allowsToLoadProcessStateInfo(): Boolean

    fun allowsToShowIdentStatusWidget(): Boolean

    fun allowToShowDepositSettings(): Boolean

    fun isConsideredFullyVerified(): Boolean

    fun isVerificationNone(): Boolean
}
