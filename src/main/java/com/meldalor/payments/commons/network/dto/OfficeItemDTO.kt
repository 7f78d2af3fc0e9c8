package com.meldalor.payments.commons.network.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** An office of a bank found by the form's office search (`account/api/v3/search/offices`). */
@Parcelize
data class OfficeItemDTO(
    val id: Int,
) : Parcelable
