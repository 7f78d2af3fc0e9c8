package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentMethodResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.PocketListLoader

internal class SelectCardViewModel(
    private val cardsParams: CardsParams,
    private val appRouter: AppRouter,
    private val pocketsRepository: PocketListLoader,
    private val errorHandler: ErrorMapper,
    loggerFactory: LoggerFactory,
) : BaseViewModel2<SelectCardViewState>() {

    /**
     * Every card starts unselected; an empty pocket list gives an empty card list, and the
     * insufficient-funds error stays hidden.
     */
    override fun createInitialState(): SelectCardViewState {
        val announcementText = cardsParams.announcementsResponse?.text.orEmpty()
        return run {
            val cards = cardsParams.pockets
            val paymentSummary = cardsParams.summary
            // A single card is both first and last item. Cards without a balance get a null
            // balance, so they never count toward the insufficient-funds error below.
            val mappedList = cards.mapIndexed { index, pocket ->
                ListItem(
                    pocket = pocket,
                    selected = false,
                    balance = pocket.pocketBalance?.let { balance ->
                        ListItem.Balance(
                            value = Money(balance).format(false),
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
                isOfferVisible = cardsParams.offerUrl != null,
                isNewCardButtonVisible = cardsParams.canAddCard,
            )
        }
    }

    init {
        // Runs once, when the view model is created, so the dialog opens before any user
        // interaction.
        if (cardsParams.summary.isInsufficientFunds) {
            appRouter.openScreen(
                DialogScreens.Notification.ErrorDialogProvider(
                    BehaviorError(
                        behavior = DialogAction.DISMISS_DIALOG,
                        message = TextResource.Res(R.string.cp_insufficient_funds_message),
                        title = R.string.cp_empty,
                    )
                )
            )
        }
    }

    val logger: TaggedLogger by lazy {
        TaggedLogger("SelectCardViewModel", loggerFactory.logger)
    }

    companion object {
        const val INITIAL_VALUE = 0
    }

}
