package com.meldalor.operations.api.network.data

/** Operations of one coupon marker in one bet category are merged into one. */
data class OperationKey(
    val markerId: String?,
    val type: OperationBetType?,
)
