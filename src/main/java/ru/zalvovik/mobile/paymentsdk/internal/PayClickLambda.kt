/*
 * Handles a pay click in the SBP bank list. It finds the checked bank in the presenter's view
 * state and shows a loader with the action's title and message. It then routes to an error
 * confirmation screen, to the bank's web client, or to an external bank command. It uses the
 * presenter's state, logger, router and bankSelection, and sets redirectedToBank only on the two
 * bank routes.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.net.Uri

import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.data.FailType
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain.PaymentAction

internal class PayClickLambda(private val presenter: SbpBankPaymentViewModel) : suspend (PaymentAction.Sbp) -> Unit {

    override suspend fun invoke(paymentAction: PaymentAction.Sbp) {
        // Only the first checked bank is used. If none is checked, the click is logged and
        // ignored, and no loader is shown.
        val selectedBank = presenter.getViewState().banks.firstOrNull { it.isChecked }
        if (selectedBank == null) {
            presenter.logger.logDebug {
                "onPayClick: selected bank is null. Bank amount: ${presenter.getViewState().banks.size}"
            }
            return
        }
        presenter.updateState {
            it.copy(
                loaderViewState = LoaderViewState.PaymentMethodType(
                    title = TextResource.Text(paymentAction.title),
                    message = TextResource.Text(paymentAction.message)
                )
            )
        }

        // Only the first value under the universalLink key counts. A missing key, an empty list or
        // a blank value leads to the error screen.
        val universalLink = paymentAction.params["universalLink"]?.firstOrNull()
        when {
            universalLink.isNullOrBlank() -> {
                presenter.logger.logFatal { "UniversalLink is '$universalLink'" }
                presenter.router.navigateTo(
                    ConfirmationFragmentFactory(
                        StatusParams(
                            icon = R.drawable.cp_ic_error_red,
                            iconTint = R.color.cp_icon_danger,
                            title = TextResource.Resource(R.string.cp_error_title),
                            message = TextResource.Resource(R.string.cp_default_error),
                            statusCase = StatusCase.Failed(FailType.UNKNOWN, null, null, false),
                            paymentSummary = null
                        )
                    )
                )
            }
            else -> {
                val qrcId = paymentAction.params["qrcId"]?.firstOrNull()
                // Если у банка есть веб-клиент и известен qrcId, открываем веб-клиент, иначе - универсальную ссылку
                if (selectedBank.webClientUrl != null && qrcId != null) {
                    // The qrcId is appended after a slash, so a web client base and qrcId ABC give
                    // base/ABC.
                    val uri = Uri.parse("${selectedBank.webClientUrl}/$qrcId")

                    presenter.router.navigateTo(UriIntentProvider(uri = uri))
                } else {
                    presenter.router.navigateTo(ExternalBankCommand(bankId = selectedBank.bankId, universalLink = universalLink))
                }
                presenter.redirectedToBank = true
            }
        }

        // Runs on every path past the null check, the error screen included.
        presenter.bankSelection.clearCache(selectedBank.bankId)
    }
}
