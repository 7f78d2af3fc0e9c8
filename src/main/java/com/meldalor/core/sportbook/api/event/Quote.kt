package com.meldalor.core.sportbook.api.event

/**
 * Represents (outcome) data of event [Quote].
 */
data class Quote(
    /**
     * Quote id
     */
    val quoteID: Int,

    /**
     * Event id associated with quote
     */
    val eventID: Int,

    /**
     * Event kind id associated with quote
     */
    val eventKindID: String?,

    /**
     * Actual quote value for outcome (coefficient)
     */
    val value: Double,

    /**
     * Text of the quote parameter
     */
    val paramText: String?,

    val paramValue: Int?,

    val lowParamValue: Int?,

    val highParamValue: Int?,

    /**
     * Flag indicating if quote parameter is flexible
     */
    val isFlexParam: Boolean,

    /**
     * Indicates that quote is blocked.
     */
    val isBlocked: Boolean,

)
