package com.meldalor.core.profile.api.domain.data

/**
 * The channel the client prefers for payment receipts, as the server codes it
 * (`receiptsPreferredChannel` of the client profile).
 */
data class ReceiptsPreferredChannel(val value: Int)
