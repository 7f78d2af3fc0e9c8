/*
 * Logs a legal-info click message, then navigates the presenter's router to the withdrawal case
 * screen.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class LegalInfoClickHandler(
    private val presenter: LegalInfoPresenter
) : () -> Unit {
    override fun invoke() = presenter.run {
        logger.logInfo(LegalInfoClickMessage)
        router.navigateTo(WithdrawalCaseFragmentFactory())
    }
}
