/*
 * Lists, as a closed set of values, each navigation or UI step a payment screen can request. The
 * class is sealed, so a `when` over it can be exhaustive, and adding a subtype makes every such
 * handler cover it. The singleton objects carry no data, while the other subtypes carry what their
 * step needs.
 */
package com.meldalor.payments.commons.ui.routing

import android.net.Uri
import com.meldalor.dialog.android.api.IDialogContentCreator
import com.meldalor.payments.api.ui.data.BankSearchPayload
import com.meldalor.payments.api.ui.data.DepositPayload
import com.meldalor.payments.api.ui.data.PaymentWebPagePayload
import com.meldalor.payments.api.ui.data.WithdrawalPayload
import com.meldalor.payments.commons.ui.state.PaymentNotification

sealed class PaymentRoutingAction {
    data class OpenWithdrawal(val payload: WithdrawalPayload) : PaymentRoutingAction()
    data class OpenDeposit(val payload: DepositPayload) : PaymentRoutingAction()
    data class OpenBankSearch(val payload: BankSearchPayload) : PaymentRoutingAction()
    data class OpenZalvovikScreen(val rid: String) : PaymentRoutingAction()

    data class OpenPromoInfoScreen(val uri: Uri?) : PaymentRoutingAction()
    data class OpenBonusInfoScreen(val rewardID: String) : PaymentRoutingAction()

    /**
     * Nested sealed group, so a handler can match every web-page request in one branch or split
     * them by kind.
     */
    sealed class OpenWebPage : PaymentRoutingAction() {
        data class FormPage(
            val payload: PaymentWebPagePayload,
            val isExternal: Boolean
        ) : OpenWebPage()

        data class InfoPage(val url: String) : OpenWebPage()
        data class ActionInfo(val promoId: String) : OpenWebPage()
    }

    /**
     * A plain class rather than a data class, so two instances are equal only when they are the
     * same object.
     */
    class ShowDialog(
        val dialogCreator: IDialogContentCreator<*>,
        val dismissAction: PaymentDialogDismissActionType,
        val isCancelable: Boolean
    ) : PaymentRoutingAction()

    data class SendPsFormPressPayClickSteamEvent(
        val psId: String,
        val transactionId: String,
        val isZalvovik: Boolean
    ) : PaymentRoutingAction()

    /**
     * Also a plain class, so equality is by reference.
     */
    class SendNotification(
        val message: PaymentNotification,
        val navigateBack: Boolean
    ) : PaymentRoutingAction()

    object ShowProgress : PaymentRoutingAction()
    object HideProgress : PaymentRoutingAction()
    object DismissDialog : PaymentRoutingAction()
    object UpdateSession : PaymentRoutingAction()
    object PopBackStackExternally : PaymentRoutingAction()
    /**
     * Defaults to false, so calling it with no arguments asks for an ordinary pop.
     */
    data class PopBackStackInternally(val isNeedSendDepositReturnCancel: Boolean = false) : PaymentRoutingAction()
}
