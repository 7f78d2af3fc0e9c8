package com.meldalor.payments.commons.network.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A bank found by the form's bank search (`account/api/v3/search/banks`). */
@Parcelize
data class BankItemDTO(
    val id: Int,
) : Parcelable
