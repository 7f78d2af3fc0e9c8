package com.meldalor.subscription.api.network.data

/** Which pushes of an event a subscription asks for; [type] is the value the server's `type` parameter takes. */
enum class EventSubscriptionTypeModel(val type: String) {
    EVENT_START("start"),
    EVENT_PROCESS("process"),
    EVENT_RESULT("result"),
}
