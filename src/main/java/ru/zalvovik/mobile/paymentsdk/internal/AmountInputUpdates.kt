package ru.zalvovik.mobile.paymentsdk.internal

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.math.BigDecimal

/** The amount as typed; the quick sums follow it (the "+" ones once there is an amount). */
internal class AmountTextUpdate(
    private val text: String,
    private val viewModel: AmountInputViewModel,
    private val amount: BigDecimal?,
) : (AmountInputViewState) -> AmountInputViewState {
    override fun invoke(state: AmountInputViewState) =
        state.copy(amount = text, quickSums = viewModel.buildPresets(amount, viewModel.limitAmount))
}

/** The message to the recipient as typed. */
internal class MessageChanged(private val text: String) : (AmountInputViewState) -> AmountInputViewState {
    override fun invoke(state: AmountInputViewState) = state.copy(sbpMessage = text)
}

/** A gap of [spacingPx] after each quick sum but the last. */
internal class AmountSpacingDecoration(private val spacingPx: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val last = (parent.adapter?.itemCount ?: 0) - 1
        if (position != RecyclerView.NO_POSITION && position < last) outRect.right = spacingPx
    }
}

/** The payment's config as the host gave it to [ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity]. */
internal fun androidx.fragment.app.Fragment.getPaymentConfig(): ZalvovikPaymentSdkContract.Payment.Config =
    (requireActivity() as ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity).config

/**
 * The amount screen's parts for one payment: the bank chosen, the host's config, the SDK's router,
 * the fees, the payment's summary and actions, the loggers and the SDK's context.
 */
internal class AmountInputDependencies(
    val paymentId: String,
    val selectedBankId: String,
    val isMcplatBank: Boolean,
    val selectedBankName: String,
    val paymentConfig: ZalvovikPaymentSdkContract.Payment.Config,
    val paymentSettings: PaymentScreenDependencies,
    val feesRepository: FeesRepository,
    val paymentScope: PaymentSummaryRepository,
    val loggingComponent: LoggerFactory,
    val paymentActions: PaymentActionsComponent,
    val config: FeatureDependencies,
)

/** The amount of a transfer to the chosen bank ([AmountInputFragment]). */
internal class BankFragmentFactory(
    private val isMcBank: Boolean,
    private val bankId: String,
    private val bankName: String,
) : FragmentProvider2 {
    override fun createFragment(): androidx.fragment.app.Fragment = AmountInputFragment().withArguments(
        "ARG_BANK_ID" to bankId,
        "ARG_BANK_NAME" to bankName,
        "ARG_IS_MCPLAT_BANK" to isMcBank,
    )
}
