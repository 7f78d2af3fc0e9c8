package com.meldalor.subscription.api.network.data

/** What happened to a push, as reported to the subscription server; [jsonValue] is the `status` it is sent as. */
enum class PushStatus(val jsonValue: String) {
    DELIVERED("delivered"),
    OPENED("opened"),
}
