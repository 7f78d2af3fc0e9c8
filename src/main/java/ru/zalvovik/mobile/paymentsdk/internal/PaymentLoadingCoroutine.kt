/*
 * Saves the chosen bank, using the current state's message as the recipient id, while a
 * please-wait loader is shown, then switches the loader to its loaded state.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.R

internal class PaymentLoadingCoroutine(
    private val presenter: SelectBankForSbpWithdrawViewModel,
    private val request: SbpBankInfo,
) {
    suspend operator fun invoke() {
                presenter.updateState {
                    it.copy(
                        loaderViewState = LoaderViewState.PaymentMethodType(
                            TextResource.Resource(R.string.cp_please_wait),
                            TextResource.Resource(R.string.cp_empty)
                        )
                    )
                }
                        val recipientId = presenter.state.message
                        presenter.sbpSelectBankCase.saveItem(request, recipientId)

                // This line is reached only if saveItem returns normally. If it throws, the
                // exception propagates and the please-wait loader stays visible.
                presenter.updateState { it.copy(loaderViewState = LoaderViewState.LoaderViewStateLoaded) }
    }
}
