package com.meldalor.core.sportbook.api.subcategory.network.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A quote (factor) of an event's market as the line sends it. */
class QuoteDTO(
    @SerializedName("factorId") val id: Int,
    val name: String?,
    @SerializedName("subtitle") val isSubtitle: Boolean,
    val value: Double,
    @SerializedName("blocked") val isBlocked: Boolean,
    val cartQuoteName: String?,
    val cartEventName: String?,
    val cartEventNameUf: String?,
    val cartEventNameParametered: String?,
    val cartQuoteNameParametered: String?,
    @SerializedName("p") val param: String?,
    @SerializedName("pValue") val paramValue: Int?,
    @SerializedName("lo") val lowParamValue: Int?,
    @SerializedName("hi") val highParamValue: Int?,
    @SerializedName("flexParam") val isFlexParam: Boolean
) : Serializable {
    /** The event name for the coupon: with the parameter, or the plain ("Uf") one when there is one. */
    fun getCartEventName(withParam: Boolean): String? =
        if (withParam) cartEventName ?: cartEventNameUf else cartEventNameUf ?: cartEventName
}
