package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import ru.zalvovik.mobile.designsystem.component.CpDataRowComponent
import ru.zalvovik.mobile.paymentsdk.R

/**
 * The bank-account withdrawal's confirmation ([BankAccountFragmentProvider], its
 * [BankAccountInfoParams] under "INITIAL_PARAMS"): the account's details as the backend checked them,
 * on the confirmation store ([PaymentStoreFactory]: [BankAccountInfoFactory] with
 * [ProcessClickExecutor]); the button has the withdrawal's code sent and opens its code screen, or starts the
 * withdrawal when the payment needs no SMS code.
 */
internal class BankAccountInfoFragment : BaseWalletFragment<BankAccountInfoBinding>() {

    private val params: BankAccountInfoParams by lazy { requireArguments().getParcelable("INITIAL_PARAMS")!! }

    private val holder: BankAccountInfoStoreHolder by viewModelDelegate {
        val factory = PaymentStoreFactory(StoreDependencies(rootString, params))()
        BankAccountInfoStoreHolder(factory.create(), PaymentServiceLocator.getInstance().router)
    }

    override val bindingInflater: (LayoutInflater) -> BankAccountInfoBinding
        get() = BankAccountInfoBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val back = { if (backEnabled) holder.router.back() }
        addBackPressedAction(back)
        with(binding) {
            topAppBar.setOnNavigationIconClickListener(back)
            mainButton.setOnClickListener { holder.store.accept(PaymentActionsStore.Intent.RefreshClick) }
            // The details link goes through the store's legal-info hook (LegalInfoExecutor) to the payment details.
            paymentDetails.setOnClickListener { holder.store.accept(PaymentActionsStore.Intent.RetryClick) }
        }
        repeatWhenStarted { holder.store.states.collect(::render) }
        val onLabel = BankAccountInfoLabelHandler(holder, this)
        repeatWhenStarted { holder.store.labels.collect { onLabel(it) } }
    }

    private fun render(state: PaymentActionsStore.State) = with(binding) {
        topAppBar.setNavigationIcon(state.navIcon)
        topAppBar.setTitle(state.title)
        paymentDetails.amount = state.paymentInfo?.amount.orEmpty()
        paymentDetails.commission = state.paymentInfo?.commission.orEmpty()
        if (details.childCount != state.items.size) {
            details.removeAllViews()
            state.items.forEach { item ->
                details.addView(CpDataRowComponent(root.context, null).apply {
                    setTitle(item.title)
                    setSubtitle(item.value)
                })
            }
        }
        processStatus.isVisible = state.loading
        mainButton.setTitle(state.processText.takeIf { it != R.string.cp_empty } ?: R.string.cp_withdraw)
        mainButton.isEnabled = !state.loading
    }
}

/** The confirmation store for as long as its screen's view model lives, with the SDK's router. */
internal class BankAccountInfoStoreHolder(val store: PaymentActionsStore, val router: AppRouter) : androidx.lifecycle.ViewModel() {
    override fun onCleared() = store.dispose()
}
