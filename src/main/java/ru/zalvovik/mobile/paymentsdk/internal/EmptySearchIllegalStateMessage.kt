package ru.zalvovik.mobile.paymentsdk.internal

/** Logged when a bank is tapped while a search has found nothing: no list shows a bank then. */
internal object EmptySearchIllegalStateMessage : () -> String {
    override fun invoke(): String = "onBankClick while the search is empty"
}
