package com.meldalor.core.sportbook.commons.network.linemobile.dto.event

import com.google.gson.annotations.SerializedName

/** A quote (factor) of an event in the lineup: value and parameter; a zero value marks a removed quote. */
class CustomFactorDTO(
    @SerializedName("f") val factorId: Int,
    @SerializedName("v") val value: Double,
    @SerializedName("p") val paramValue: Int?,
    @SerializedName("pt") val param: String?,
    @SerializedName("lo") val lowParamValue: Int?,
    @SerializedName("hi") val highParamValue: Int?
) {
    val isRemoved: Boolean
        get() = value == 0.0
}
