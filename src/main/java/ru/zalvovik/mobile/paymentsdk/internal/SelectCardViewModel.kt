/*
 * Builds the card-selection screen state from the supplied card parameters and lets the screen
 * remove a saved card. The initial state turns each pocket into a card item with position flags
 * and an optional formatted balance. It also derives visibility flags for the announcement, the
 * security info, the offer text and the new-card button. Construction opens an insufficient-funds
 * error dialog when the summary reports that funds are insufficient.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentMethodResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.PocketListLoader

internal class SelectCardViewModel(
    val cardsParams: CardsParams,
    val appRouter: AppRouter,
    val pocketsRepository: PocketListLoader,
    val errorHandler: ErrorMapper,
    loggerFactory: LoggerFactory,
) : BaseViewModel<SelectCardViewState>() {

    override fun createInitialState(): SelectCardViewState {
        // A missing or blank announcement text hides the announcement block.
        val announcementText = cardsParams.announcementsResponse?.text.orEmpty()
        return run {
            val cards = cardsParams.pockets
            val paymentSummary = cardsParams.summary
            // A balance is always enabled for withdrawals; otherwise it is enabled only if the
            // pocket lacks the INSUFFICIENT_FUNDS restriction. A pocket with no balance gets a
            // null Balance.
            val mappedList = cards.mapIndexed { index, pocket ->
                CardItem(
                    pocket = pocket,
                    selected = false,
                    balance = pocket.pocketBalance?.let { balance ->
                        CardItem.Balance(
                            value = MoneyAmount(balance).formatAmount(false),
                            enabled = paymentSummary.method == PaymentMethodResponse.WITHDRAW || Pocket.Restrictions.INSUFFICIENT_FUNDS !in pocket.restrictions
                        )
                    },
                    firstItem = index == INITIAL_VALUE,
                    lastItem = index == cards.lastIndex
                )
            }
            SelectCardViewState(
                toolbarTitle = R.string.cp_card_select_card,
                paymentInfoViewState = PaymentInfoViewState.create(paymentSummary),
                cards = mappedList,
                // the error is shown only when every card has a balance and none of them is enabled
                showDcInsufficientFundsError = mappedList.isNotEmpty() && mappedList.all { it.balance?.enabled == false },
                announcementText = announcementText,
                isAnnouncementsVisible = announcementText.isNotBlank(),
                securityInfoVisible = paymentSummary.footerLayout?.hasSecurityInfo ?: false,
                offerAgreementTextVisible = cardsParams.offerUrl != null,
                isNewCardButtonVisible = cardsParams.canAddCard,
            )
        }
    }

    init {
        // This runs on every construction, so each new instance with this summary opens the dialog
        // again.
        if (cardsParams.summary.insufficientFunds) {
            appRouter.openScreen(
                ErrorDialogProvider(
                    BehaviorError(
                        behavior = DialogAction.DISMISS_DIALOG,
                        message = TextResource.Res(R.string.cp_insufficient_funds_message),
                        title = R.string.cp_empty,
                    )
                )
            )
        }
    }

    /**
     * Built on first access from the factory's logger.
     */
    val logger: TaggedLogger by lazy {
        TaggedLogger("SelectCardViewModel", loggerFactory.logger)
    }

    /** The SDK's router, under the name the screen uses. */
    val router: AppRouter get() = appRouter

    /** The screen's one-off events: a failed removal shows its error. */
    val events = ScreenEvents(appRouter)

    /** Removes the saved card [card] (pocket [cardId]) on the server, then from the list. */
    suspend fun removeCard(cardId: String, card: ListItemType.Card) = UnbindPocketJob(this, cardId, card.card).run()

    companion object {
        // Index of the first card, compared against to set firstItem. For example, with three
        // pockets, index 0 is first and index 2 is last, and a single pocket is both.
        const val INITIAL_VALUE = 0
    }

}
