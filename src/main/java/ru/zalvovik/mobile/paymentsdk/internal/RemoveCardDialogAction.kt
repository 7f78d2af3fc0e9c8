/*
 * When invoked with a card, logs a warning through the fragment's view model and opens a
 * confirmation dialog that has a remove button in the cp_text_danger colour and a cancel button.
 * The dialog carries request key REMOVE_CARD_CONFIRMATION, and the clicked card is stored in its
 * result bundle under REMOVE_CARD_CONFIRMATION_CARD_KEY, so the card travels with the dialog's
 * result.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.core.os.bundleOf
import ru.zalvovik.mobile.paymentsdk.R

internal class RemoveCardDialogAction(private val feature: SelectCardFragment) : (ListItemType.Card) -> Unit {

    override fun invoke(card: ListItemType.Card) {
        with(feature.viewModel) {
            logger.logWarning(RemoveCardClickLogMessage)
            appRouter.openScreen(
                ErrorDialogProvider(behaviorError = BehaviorError(
                    behavior = DialogAction.SEND_REQUEST,
                    title = R.string.cp_remove_card_pocket_confirmation_title,
                    message = TextResource.Resource(R.string.cp_remove_card_pocket_confirmation_text),
                    positiveButtonName = R.string.cp_remove_card_dialog_remove_button,
                    positiveButtonColor = R.color.cp_text_danger,
                    negativeButtonName = R.string.cp_cancel,
                    requestKey = "REMOVE_CARD_CONFIRMATION",
                    resultData = bundleOf("REMOVE_CARD_CONFIRMATION_CARD_KEY" to card)
                ))
            )
        }
    }
}
