/*
 * Declares the splash store's contract but no logic. State carries only the loading text to show,
 * and SplashIntent lists the three inputs the screen can send. Label lists the one-shot navigation
 * and exit commands the store emits once it decides where the payment flow goes. Most Open labels
 * carry the data their target screen needs, such as a PaymentSummary, Pocket lists and an optional
 * AnnouncementsResponse, so the target starts from values the store already holds.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.content.Intent
import android.net.Uri
import com.arkivanov.mvikotlin.core.store.Store
import ru.zalvovik.mobile.paymentsdk.internal.feature.announcement.data.AnnouncementsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.mobileoperators.withdraw.domain.PurchaseChannel
import ru.zalvovik.mobile.paymentsdk.internal.feature.options.data.OptionsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain.PaymentAction
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket
import ru.zalvovik.mobile.paymentsdk.internal.feature.sbp.sbptransfer.paymentdetails.data.SbpPaymentDetails
import ru.jalnovio.mirpay.sdk.data.model.payment.PaymentResult

/**
 * MVIKotlin store: SplashIntent values go in, State is rendered, and each screen change leaves as a
 * one-shot Label instead of living in State.
 */
internal interface SplashStore :
    Store<SplashStore.SplashIntent, SplashStore.State, SplashStore.Label> {

    /**
     * The only rendered value is a TextResource, so the screen shows just a loading message; where
     * the flow leads is conveyed solely through Label.
     */
    data class State(
        val loadingText: TextResource
    )

    sealed class Label {
        /**
         * The result type is fixed to Cancelled, so this label cannot report any other Result.
         */
        data class ExitSdk(val result: ZalvovikPaymentSdkContract.Result.Cancelled) : Label()
        /**
         * Unlike ExitSdk, Cancel carries no result, so a consumer that must report an outcome has
         * none to pass on from it.
         */
        object Cancel : Label()

        data class OpenSignIn(
            val paymentId: String,
            val phone: String,
            val paymentSummary: PaymentSummary
        ) : Label()

        data class OpenSmsCodeInput(val smsCodeParams: SmsCodeParams) : Label()
        /**
         * canAddCard is decided by the store and arrives as a fixed value alongside the pocket
         * list.
         */
        data class OpenCards(
            val paymentScenarioInfo: PaymentScenarioInfo,
            val pockets: List<Pocket>,
            val canAddCard: Boolean
        ) :
            Label()

        /**
         * Same shape as OpenCards, with a flag for adding a bank account instead of a card.
         */
        data class OpenBankAccount(
            val paymentScenarioInfo: PaymentScenarioInfo,
            val pockets: List<Pocket>,
            val canAddNewBankAccount: Boolean
        ) : Label()

        data class OpenWallet(
            val walletParams: PocketOperation,
        ) : Label()

        data class OpenYm(
            val paymentScenarioInfo: PaymentScenarioInfo,
            val pockets: List<Pocket>
        ) : Label()

        /**
         * pocket is nullable, so the target must cope with starting without one; withSberPaySdk is
         * passed through as is.
         */
        data class OpenSberPay(
            val withSberPaySdk: Boolean,
            val paymentScenarioInfo: PaymentScenarioInfo,
            val pocket: Pocket?
        ) : Label()

        /**
         * recipientMessage may be null here, while OpenSbpWhiteLabelWithdrawalC2c requires one;
         * isOldScenario is a flag the target receives unchanged.
         */
        data class OpenSbpTransfer(
            val recipientPhoneNumber: String,
            val paymentSummary: PaymentSummary,
            val announcementsResponse: AnnouncementsResponse?,
            val recipientMessage: String?,
            val isOldScenario: Boolean
        ) : Label()

        data class OpenSbpWhiteLabelRefillPayment(
            val paymentSummary: PaymentSummary,
            val announcementsResponse: AnnouncementsResponse?,
            val pocket: Pocket
        ) : Label()

        data class OpenSbpWhiteLabelWithdrawalC2c(
            val pocket: Pocket,
            val paymentSummary: PaymentSummary,
            val announcementsResponse: AnnouncementsResponse?,
            val recipientMessage: String
        ) : Label()

        /**
         * Carries the full OptionsResponse together with the pockets and payment id, so the
         * selection screen gets both lists and options at once.
         */
        data class OpenSbpRefillSelectPocket(
            val paymentId: String,
            val pockets: List<Pocket>,
            val announcementsResponse: AnnouncementsResponse?,
            val optionsResponse: OptionsResponse,
            val paymentSummary: PaymentSummary
        ) : Label()

        data class OpenSbpWalletPurchaseC2bPullWithdrawal(
            val paymentSummary: PaymentSummary,
            val announcementsResponse: AnnouncementsResponse?
        ) : Label()

        data class OpenSbpRefillPayment(
            val paymentSummary: PaymentSummary,
            val announcementsResponse: AnnouncementsResponse?
        ) : Label()

        data class OpenTransitPurchaseWithdrawal(
            val paymentSummary: PaymentSummary,
            val announcementsResponse: AnnouncementsResponse?
        ) : Label()

        /**
         * Unlike the other SBP labels, this one also carries SbpPaymentDetails, and its nullable
         * announcements field is named announcements rather than announcementsResponse.
         */
        data class OpenSbpPullOut(
            val paymentSummary: PaymentSummary,
            val sbpPaymentDetails: SbpPaymentDetails,
            val pocket: Pocket,
            val announcements: AnnouncementsResponse?
        ) : Label()

        data class OpenSbpPullInPayment(
            val paymentSummary: PaymentSummary,
            val announcementsResponse: AnnouncementsResponse?,
            val pocket: Pocket
        ) : Label()

        data class OpenWalletPurchaseWithdrawal(val pocket: Pocket) : Label()

        data class OpenSbpWithdrawPayment(
            val pockets: List<Pocket>,
            val announcementsResponse: AnnouncementsResponse?,
            val paymentSummary: PaymentSummary
        ) : Label()

        data class OpenShortenSbpWithdrawPayment(
            val paymentSummary: PaymentSummary,
            val announcementsResponse: AnnouncementsResponse?,
            val pocket: Pocket
        ) : Label()

        data class OpenTinkoffPay(
            val paymentSummary: PaymentSummary,
            val announcementsResponse: AnnouncementsResponse?
        ) : Label()

        data class OpenMobile(
            val paymentScenarioInfo: PaymentScenarioInfo
        ) : Label()

        /**
         * Carries the PurchaseChannel list the withdrawal screen chooses from, next to the summary
         * and optional announcements.
         */
        data class OpenMobileWithdraw(
            val purchaseChannels: List<PurchaseChannel>,
            val paymentSummary: PaymentSummary,
            val announcementsResponse: AnnouncementsResponse?
        ) : Label()

        data class OpenEmailConfirmation(val email: String) : Label()

        data class OpenAidaSignIn(val redirectUri: Uri) : Label()

        data class OpenStatus(val statusParams: StatusParams) : Label()

        /**
         * paymentSummary may be null, so the status screen for an action must work without a
         * summary.
         */
        data class OpenStatusForAction(
            val action: PaymentAction,
            val paymentSummary: PaymentSummary?,
        ) : Label()

        data class OpenSignUp(val paymentId: String) : Label()

        data class OpenSbpBookmakerWithdrawalC2cSelectPocket(
            val paymentScenarioInfo: PaymentScenarioInfo,
            val pockets: List<Pocket>,
        ) : Label()

        data class OpenEditEmail(
            val email: String,
        ) : Label()

        /**
         * action is narrowed to PaymentAction.SenderMessageOtp, so no other PaymentAction can be
         * sent to the message editor through this label.
         */
        data class OpenEditMessageBookmakerWithdrawalC2c(
            val selectedBank: SbpBank,
            val action: PaymentAction.SenderMessageOtp,
            val paymentSummary: PaymentSummary,
        ) : Label()

        /**
         * Carries a prepared Android Intent, so the consumer only starts it rather than building
         * it.
         */
        data class OpenMirPay(val intent: Intent) : Label()

        object Dismiss : Label()

        object Close : Label()

        /**
         * Without an argument the case defaults to PaymentStatusFailed, so Restart() means that
         * case.
         */
        data class Restart(val case: RestartCase = RestartCase.PaymentStatusFailed) : Label()

        object Finish : Label()
    }

    /**
     * Named SplashIntent so it does not shadow android.content.Intent, which this file imports and
     * OpenMirPay carries.
     */
    sealed class SplashIntent {

        /**
         * Carries no data, so a single object stands for every reload request.
         */
        object Reload : SplashIntent()

        object Back : SplashIntent()

        /**
         * paymentResult is nullable, so the store must handle a result that arrived empty.
         */
        data class MirPayResultReceived(val paymentResult: PaymentResult?) : SplashIntent()
    }

    /**
     * Idle is its only case, so a when over Placeholder needs just one branch.
     */
    sealed class Placeholder {
        object Idle : Placeholder()
    }
}
