package com.meldalor.analytics.common.controller.internal.clickstream

/**
 * One click-stream event: its type and the values sent with it.
 */
data class ClickStreamEvent(
    val type: String,
    val params: Map<String, Any?>,
)
