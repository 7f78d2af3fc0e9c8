/*
 * Loads SBP banks once, when the view model is created, and splits them into installed and popular
 * lists for a bank-selection screen. `createInitialState` shows a loader plus payment info, phone
 * number, message and announcement text taken from the data source and announcements. The init
 * coroutine later swaps the loader for the loaded lists through `updateState`. Failures go to the
 * exception handler: a blacklisted-pocket error navigates to the payment screen, and any other
 * error is mapped and shown in an error dialog. `matchScore` ranks bank names against a search
 * pattern.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import ru.zalvovik.mobile.common.formatter.CpPhoneFormatter
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.core.network.dto.ErrorCodeResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.announcement.data.AnnouncementsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

/**
 * ViewModel for bank selection view.
 * Allows user to select a bank for SBP withdrawal.
 */
internal class SelectBankForSbpWithdrawViewModel(
    val sbpSelectBankCase: PaymentDataSource,
    private val paymentSummary: PaymentSummary,
    val appRouter: AppRouter,
    val errorHandler: ErrorMapper,
    private val announcements: AnnouncementsResponse?,
    loggerFactory: LoggerFactory,
) : BaseViewModel<SelectBankForSbpWithdrawViewState>() {

    val logger = loggerFactory.createLogger("SelectBankForSbpWithdrawViewModel")
    /**
     * Holds the loaded banks and stays empty until `loadItems` returns.
     */
    private var banks: List<SbpBank> = emptyList()

    init {
        // Neither branch calls `updateState`, so after a failure the state keeps its loading view.
        viewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            if (throwable is ErrorResponseException && throwable.errorCode == ErrorCodeResponse.POCKET_BLACKLISTED) {
                appRouter.navigateTo(PaymentScreenState(paymentSummary))
            } else {
                val errorModel = errorHandler.mapError(throwable)
                appRouter.openScreen(ErrorDialogProvider(errorModel))
            }
        }) {
            banks = sbpSelectBankCase.loadItems()

            var hasDefaultBank = false
            // Decides which installed bank starts checked. The loop stops at the first default
            // bank found.
            for (bank in banks) {
                if (bank.isDefaultBank) {
                    hasDefaultBank = true
                    break
                }
            }

            var installed = emptyList<SbpBankViewState>()
            if (sbpSelectBankCase.isSelected) {
                // The installed list is built only when `isSelected` is true. With no default
                // bank, the first installed bank (index 0 after filtering) is checked; otherwise
                // each default bank is checked. For example, installed [A, B] with no default
                // gives A checked and B unchecked.
                installed = banks
                    .filter { it.isInstalled }
                    .mapIndexed { i, bank ->
                        SbpBankViewState(
                            isChecked = if (!hasDefaultBank) i == 0 else bank.isDefaultBank,
                            name = bank.displayName,
                            bankId = bank.id,
                            logoUrl = bank.logoUrl,
                            webClientUrl = bank.webClientUrl,
                            isDefaultBank = bank.isDefaultBank,
                            isMcplatBank = bank.isMcplatBank,
                            isFirst = false,
                            isLast = false
                        )
                    }
                    .markFirstAndLast()
            }
            // Keeps every bank not already in the installed list. When `isSelected` is false the
            // filter passes all banks, so installed stays empty and every bank lands here.
            val popular = banks
                .filter { !(sbpSelectBankCase.isSelected && it.isInstalled) }
                .map { bank ->
                    SbpBankViewState(
                        isChecked = bank.isDefaultBank,
                        name = bank.displayName,
                        bankId = bank.id,
                        logoUrl = bank.logoUrl,
                        webClientUrl = bank.webClientUrl,
                        isDefaultBank = bank.isDefaultBank,
                        isMcplatBank = bank.isMcplatBank,
                        isFirst = false,
                        isLast = false
                    )
                }
                .markFirstAndLast()
            updateState {
                it.copy(
                    loaderViewState = LoaderViewState.LoaderViewStateLoaded,
                    installedBanks = installed,
                    popularBanks = popular,
                )
            }
            // The logged amount counts only the popular list, not the installed banks.
            logger.logInfo { "banks loaded, amount = ${popular.size}" }
        }
    }

    /**
     * Scores how early [pattern] occurs in any word of the bank name; a higher value means an earlier match.
     */
    fun matchScore (
        bank: SbpBankViewState,
        pattern: String
    ): Int {
        // Each word scores the pattern's index in it, or 1000 if absent. The minimum is taken and
        // the result is 1000 minus it. For "Alfa Bank" with "ba", the words give 1000 and 0, so
        // the score is 1000; a name with no match scores 0. `split` always returns at least one
        // word, so `minOrNull` is never null here.
        return -(bank.name.split(Regex("\\s+")).map {
            val i = it.indexOf(pattern, ignoreCase = true)
            if (i != -1) i else 1000
        }.minOrNull()!! - 1000)
    }

    override fun createInitialState(): SelectBankForSbpWithdrawViewState {
        // A null announcement becomes "", which makes both announcement flags false.
        val announcementText = announcements?.text.orEmpty()
        val defaultLoader = LoaderViewState.LoaderViewStateLoading(
            title = TextResource.StringRes(R.string.cp_please_wait),
            subtitle = TextResource.StringRes(R.string.cp_empty)
        )

        return SelectBankForSbpWithdrawViewState(
            loaderViewState = defaultLoader,
            paymentInfo = PaymentInfoViewState.create(
                paymentSummary = paymentSummary,
                recipient = if (sbpSelectBankCase.isVisible) {
                    // When `isVisible`, the formatted subtitle appears as the recipient. Otherwise
                    // it becomes the transfer phone number, but only if it is not blank; both are
                    // null when the subtitle is hidden and blank.
                    CpPhoneFormatter.format(sbpSelectBankCase.subtitle)
                } else {
                    null
                }
            ),
            transferPhoneNumber = if (!sbpSelectBankCase.isVisible && sbpSelectBankCase.subtitle.isNotBlank()) {
                CpPhoneFormatter.format(sbpSelectBankCase.subtitle)
            } else {
                null
            },
            installedBanks = emptyList(),
            popularBanks = emptyList(),
            foundBanks = emptyList(),
            screenType = BankListMode.ALL_BANKS,
            isSearchAvailable = false,
            hasAnnouncements = announcementText.isNotBlank(),
            showAnnouncements = announcementText.isNotBlank(),
            announcementsText = announcementText,
            message = sbpSelectBankCase.title,
            showMessage = sbpSelectBankCase.isEnabled,
            paymentPurpose = sbpSelectBankCase.count,
            mainButtonTitle = sbpSelectBankCase.index
        )
    }
}
