package com.meldalor.core.sportbook.api.subcategory.network.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A market (subcategory) of an event and its quotes; hand and total markets carry the parameter in the quote names. */
class SubcategoryDTO(
    @SerializedName("num") val id: Int,
    val name: String,
    val quotes: List<QuoteDTO>?,
    @SerializedName("hand") val isHand: Boolean,
    @SerializedName("total") val isTotal: Boolean,
    @SerializedName("main") val isMain: Boolean
) : Serializable
