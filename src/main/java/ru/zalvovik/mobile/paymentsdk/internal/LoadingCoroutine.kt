/*
 * Refreshes the SBP transfer info. The owner's progress flag is switched on before the refresh and
 * off after it.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class LoadingCoroutine(private val owner: SbpTransferViewModel) {
    suspend operator fun invoke() {
        owner.updateState { it.withProgress(true) }
        owner.sbpTransferInfoCase.refresh()
        owner.updateState { it.withProgress(false) }
    }
}
