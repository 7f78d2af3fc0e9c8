package ru.zalvovik.mobile.paymentsdk.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Coroutine to load logo of card with [number] into [owner].
 */
internal class BankLookupCoroutine(
    private val owner: PaymentOptionsHolder,
    private val number: String,
) {
    /**
     * Cancels loading already in progress if any, launches
     * local search and loads server results.
     *
     * @param scope outer scope.
     */
    suspend fun run(scope: CoroutineScope) {
        // cancel old job
        with(owner.status) { if (this is BinState.Pending) job?.cancel() }

        // local bank icon lookup
        // NOTE: doesn't handle ambiguity
        val localIcon = (when (InternalZalvovikPaymentSdk.iconTheme) {
            // Only the prefix table for the current icon theme is searched, so the local icon
            // matches light or dark styling.
            InternalZalvovikPaymentSdk.IconTheme.DARK -> CardIconRegistry.cardPrefixesDark
            InternalZalvovikPaymentSdk.IconTheme.LIGHT -> CardIconRegistry.cardPrefixesLight
        }).entries
            .find { (_, value) -> value.any { number.startsWith(it) } }?.key

        // The local result, or NoImage, is emitted before any server request, so the icon follows
        // the typed prefix even when no lookup runs.
        owner.state.emit(localIcon?.let { ImageSource.ResourceImage(it) } ?: ImageSource.NoImage)

        // The server lookup starts only from six digits on; shorter numbers get only the local
        // icon.
        if (number.length >= 6) {
            if (owner.options?.baseImageUrl != null) {
                // schedule server request and update url iff received
                val job = scope.launch {
                    val serverResult = owner.cardApiService.getBin(owner.paymentId, number.toInt())
                    // A missing response or bank code becomes an empty string, which skips the URL
                    // update and keeps the local icon.
                    val bankCode = serverResult.responseData?.bankCode ?: ""
                    if (bankCode.isNotBlank()) {
                        val baseImageUrl = owner.options!!.baseImageUrl!!
                        val cardLogoFullUrl = if (bankCode == "sberpay") {
                            "$baseImageUrl/payment-services/$bankCode@3x.png"
                        } else {
                            "$baseImageUrl/banks/$bankCode@3x.png"
                        }
                        owner.state.emit(ImageSource.UrlImage(cardLogoFullUrl))
                    }
                    // Found is set even when no bank code came back, so the number counts as
                    // looked up.
                    owner.status = BinState.Found(number)
                }
                // The job is stored so the next run can cancel this request before starting its
                // own.
                owner.status = BinState.Pending(number, job)
            }
        }
    }
}
