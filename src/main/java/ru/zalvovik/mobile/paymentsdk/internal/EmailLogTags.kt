package ru.zalvovik.mobile.paymentsdk.internal

/** Log messages of the e-mail confirmation screen's requests. */
internal object EmailLogTags {
    @JvmField
    val FLOW: () -> String = { "error while processing e-mail confirmation request" }
}
