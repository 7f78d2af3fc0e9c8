package ru.zalvovik.mobile.paymentsdk.internal

import android.content.Context
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket

/**
 * The legal-info case of a [PocketTransfer]: [TransferConfirmPresenter]'s parts and the context, as
 * [CreateLegalInfoCaseLambda] makes it. Nothing makes a [PocketTransfer], so no member is called.
 */
internal class PocketTransferPresenter(
    paymentId: String,
    pocket: Pocket,
    senderBankId: String,
    webPaymentApiService: PaymentApi,
    paymentRepository: PaymentSummaryRepository,
    cybertonicaWrapper: WalletApi,
    appRouter: AppRouter,
    selectedBankName: String,
    context: Context,
)
