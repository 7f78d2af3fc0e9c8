/*
 * Wires a withdrawal screen to one MVIKotlin store in both directions. Each view listener turns
 * input into a BankAccountAction for the store, render redraws every state the store emits, and
 * onEffect turns its labels into router screens or dialogs. The store and the router sit in a
 * ViewModel subclass that disposes the store when cleared, while the adapter belongs to the
 * fragment. Removing a saved account takes a round trip: the remove icon sends an action, the
 * store's RemoveAccount label opens a confirmation dialog, and the dialog's answer comes back
 * through a fragment result as the approval action.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModel
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import ru.zalvovik.mobile.core.bankaccount.di.BankAccountComponent
import ru.zalvovik.mobile.core.pocket.di.PocketsComponent
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.BankAccountState.BankAccountAction
import ru.zalvovik.mobile.paymentsdk.internal.BankAccountState.BankAccountEffect
import ru.zalvovik.mobile.paymentsdk.internal.BankAccountState.BankAccountViewState
import ru.zalvovik.mobile.paymentsdk.internal.core.ui.ViewBindingFragment

/**
 * The withdrawal to a bank account (the splash's `OpenBankAccount` through [ScreenFactory], its
 * [BankAccountParams] under "INITIAL_PARAMS"): the saved accounts and the new account's form, on the
 * bank-account store that [BankAccountAndPocketsFeature] wires. The screen
 * only draws the store's state and sends the user's actions to it.
 */
internal class BankAccountFragment : ViewBindingFragment<PaymentFormBinding>() {

    /**
     * Read on first use, so the arguments must already be set. A missing parcelable ends in a
     * NullPointerException from the !! operator.
     */
    private val params: BankAccountParams by lazy { requireArguments().getParcelable("INITIAL_PARAMS")!! }

    /**
     * Every per-payment source here is looked up by the same payment id, rootString, so the whole
     * store is built for that one payment.
     */
    private val holder: BankAccountStoreHolder by viewModelDelegate {
        val paymentId = rootString
        val feature = BankAccountAndPocketsFeature(
            sessionId = paymentId,
            router = params,
            storeSource = AppDependencies.getInstance(),
            dependencies = PaymentServiceLocator.getInstance(),
            loggerSource = ServiceLocator.resolve(LoggingComponentKey::class.java, LoggingComponentKey.DefaultSdkCreator),
            bankAccountSource = ApiServiceHolderFactory(),
            pocketsSource = PaymentScopeStorage.getOrCreate(paymentId, PocketsModule::class.java, PaymentScreenFactory(paymentId)),
            bankAccountComponent = BankAccountComponent.getOrCreate(paymentId),
            pocketsComponent = PocketsComponent.getOrCreate(paymentId),
        )
        // The store is created inside the holder's block, so the holder owns it from the start and
        // disposes of it in onCleared.
        BankAccountStoreHolder(feature.storeFactory.create(), PaymentServiceLocator.getInstance().router)
    }

    /**
     * This is a getter, not a stored copy, so each listener reads the holder's store at the moment
     * it fires.
     */
    private val store get() = holder.store

    /**
     * Created on first use and kept for the fragment's life; onDestroyView detaches it from the
     * old view. Both row types inflate the same PocketItemBinding, and the two predicates decide
     * which delegate draws each item.
     */
    private val adapter by lazy {
        // Both row types share this callback, so a tap on a saved or new row selects it through
        // the store. Only saved rows get the remove callback.
        val onItemClick: (SelectableListItem) -> Unit = { store.accept(BankAccountAction.ItemSelected(it)) }
        val onRemoveClick: (SelectableListItem.SavedBankAccountItem) -> Unit = { store.accept(BankAccountAction.RemoveCardAction(it)) }
        AsyncListDifferDelegationAdapter(
            SelectableListItemDiffCallback(),
            adapterDelegateViewBinding<SelectableListItem.SavedBankAccountItem, SelectableListItem, PocketItemBinding>(
                { inflater, parent -> PocketItemBinding.inflate(inflater, parent, false) },
                TypeMatchPredicate(),
                block = SavedBankAccountRow(onItemClick, onRemoveClick),
            ),
            adapterDelegateViewBinding<SelectableListItem.NewBankAccountItem, SelectableListItem, PocketItemBinding>(
                { inflater, parent -> PocketItemBinding.inflate(inflater, parent, false) },
                ActionMatcher(),
                block = AccountAdapterDelegate(onItemClick),
            ),
        )
    }

    override val bindingInflater: (LayoutInflater) -> PaymentFormBinding
        get() = PaymentFormBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The system back press and the toolbar icon share this one path. Both finish the SDK with
        // a Cancelled result instead of going back one screen.
        val cancel = { holder.router.finishWithResult(ZalvovikPaymentSdkContract.Result.Cancelled) }
        addBackPressedAction(cancel)
        with(binding) {
            toolbar.setNavigationIcon(R.drawable.cp_arrow_left_back)
            toolbar.setOnNavigationIconClickListener(cancel)
            toolbar.setTitle(R.string.cp_title_withdraw)
            // The amount and fee are read once from the arguments, not from the store. A null
            // result from the factory leaves both blank.
            val paymentInfo = PaymentInfoViewState.PaymentInfoViewStateFactory.create(params.paymentScenarioInfo.paymentSummary)
            paymentDetails.amount = paymentInfo?.amount.orEmpty()
            paymentDetails.commission = paymentInfo?.commission.orEmpty()
            // A missing announcements response gives an empty description; render alone decides
            // whether the block is shown.
            announcements.setDescription(params.paymentScenarioInfo.announcementsResponse?.text.orEmpty())
            announcements.setOnCloseClickListener { store.accept(BankAccountAction.AnnouncementsVisibilityToggled()) }
            recyclerView.adapter = adapter
            recyclerView.isNestedScrollingEnabled = false
            // Each edit of the BIK, account number and purpose fields is sent to the store as
            // typed. The account number also triggers a validation action when its field loses
            // focus.
            bik.addOnTextChangedListener { store.accept(BankAccountAction.BikChanged(it)) }
            account.addOnTextChangedListener { store.accept(BankAccountAction.AccountNumberChanged(it)) }
            account.setOnFocusChangedListener { hasFocus -> if (!hasFocus) store.accept(BankAccountAction.ValidateAccountNumber) }
            purpose.addOnTextChangedListener { store.accept(BankAccountAction.PurposeChanged(it)) }
            savePocketSwitch.setOnCheckedListener { store.accept(BankAccountAction.SaveCardToggled(it)) }
            mainButton.setTitle(R.string.cp_withdraw)
            mainButton.setOnClickListener { store.accept(BankAccountAction.MainButtonClick) }
        }
        // The removal's confirmation (RemoveAccountDialog) answers under its request key with the account.
        setFragmentResultListener(REMOVE_ACCOUNT_CONFIRMATION) { _, bundle ->
            bundle.getParcelable<SelectableListItem.SavedBankAccountItem>(REMOVE_ACCOUNT_CONFIRMATION_ACCOUNT_KEY)
                ?.let { store.accept(BankAccountAction.RemoveCardConfirmationApproved(it)) }
        }
        // States and labels are collected in separate blocks because collecting a store flow
        // suspends until it is cancelled. A second collect placed after the first in the same
        // block would never start.
        repeatWhenStarted {
            store.states.collect(::render)
        }
        repeatWhenStarted {
            store.labels.collect(::onEffect)
        }
    }

    /**
     * Applies the whole state on every emission, so what each view shows follows from the latest
     * state alone.
     */
    private fun render(state: BankAccountViewState) = with(binding) {
        // The block is visible only when hasAnnouncements is true and showAnnouncements is false.
        // For example, true and false shows it, while true and true hides it.
        announcements.isVisible = state.hasAnnouncements && !state.showAnnouncements
        adapter.items = state.items
        newBankAccountContainer.isVisible = state.hasVisibleFields
        // The field is written only when the store's value differs from what it shows, so a state
        // that echoes the user's own typing leaves the field untouched. The account field below
        // follows the same rule.
        if (bik.text.toString() != state.bankAccount.bik) bik.text = state.bankAccount.bik
        bik.setError(state.bikError?.resolveText(resources))
        bankName.text = state.bankName.resolveText(resources)
        if (account.text.toString() != state.bankAccount.number) account.text = state.bankAccount.number
        account.setError(state.accountNumberError)
        purpose.isVisible = state.hasPaymentPurpose
        savePocketSwitch.setChecked(state.saveAccount)
        processingView.isVisible = state.isLoading
        // Loading overrides isSubmitEnabled: when submit is allowed but isLoading is true, the
        // button is still disabled.
        mainButton.isEnabled = state.isSubmitEnabled && !state.isLoading
    }

    /**
     * Each label becomes one screen change. ShowError and Dialog both open ErrorDialogProvider
     * with the label's error.
     */
    private fun onEffect(effect: BankAccountEffect) {
        when (effect) {
            is BankAccountEffect.ShowError -> holder.router.openScreen(ErrorDialogProvider(effect.error))
            is BankAccountEffect.Dialog -> holder.router.openScreen(ErrorDialogProvider(effect.error))
            // The account checked by the backend goes to the withdrawal's confirmation.
            is BankAccountEffect.ShowBankAccountInfo -> holder.router.navigateTo(BankAccountFragmentProvider(effect.params))
            // Submit feeds back into the store as the same MainButtonClick that the button sends.
            BankAccountEffect.Submit -> store.accept(BankAccountAction.MainButtonClick)
            // A saved account is removed only once the customer confirms it.
            is BankAccountEffect.RemoveAccount -> holder.router.openScreen(RemoveAccountDialog(effect.account))
        }
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so it is cleared before the view goes. This lets the
        // destroyed RecyclerView be released and lets the next view attach the same adapter.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }
}

/** The bank-account store for as long as its screen's view model lives, with the SDK's router. */
internal class BankAccountStoreHolder(val store: BankAccountState, val router: AppRouter) : ViewModel() {
    /**
     * The store's life is tied to the view model, not to a view: it is disposed only when the
     * holder is cleared.
     */
    override fun onCleared() = store.dispose()
}

/** A saved account's row: its title, the check mark and the group's corners; a tap selects it. */
internal class SavedBankAccountRow(
    private val onItemClick: (SelectableListItem) -> Unit,
    private val onRemoveClick: (SelectableListItem.SavedBankAccountItem) -> Unit,
) : (com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder<SelectableListItem.SavedBankAccountItem, PocketItemBinding>) -> Unit {
    /**
     * The click listeners are set once per view holder and read holder.item when clicked, so after
     * a rebind they act on the item currently shown.
     */
    override fun invoke(holder: com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder<SelectableListItem.SavedBankAccountItem, PocketItemBinding>) {
        holder.binding.root.setOnClickListener { onItemClick(holder.item) }
        holder.binding.root.setOnActionIconClickListener { onRemoveClick(holder.item) }
        holder.bind {
            with(holder.binding.root) {
                setLeftIcon(R.drawable.cp_ic_default_bank)
                setLeftIconTintColor(null)
                setTitle(holder.item.pocket.pocketName)
                setCheckedIcon(holder.item.isChecked())
                // Only an account the backend lets go of has the remove icon.
                iconAction = if (holder.item.pocket.canUnbindPocket) AppCompatResources.getDrawable(context, R.drawable.cp_ic_close) else null
                // Rounds the group's ends. With three rows, row 0 gets the top corners and row 2
                // the bottom ones, and a lone row gets both. With no adapter the last index is -1.
                val position = holder.bindingAdapterPosition
                updateCorners(position == 0, position == (holder.bindingAdapter?.itemCount ?: 0) - 1)
            }
        }
    }
}

/**
 * RemoveAccountDialog and the result listener in onViewCreated must use this same key for the
 * approval to arrive.
 */
private const val REMOVE_ACCOUNT_CONFIRMATION = "REMOVE_ACCOUNT_CONFIRMATION"
/**
 * The dialog returns the removed account under this bundle key, and the result listener reads it
 * back under the same key.
 */
private const val REMOVE_ACCOUNT_CONFIRMATION_ACCOUNT_KEY = "REMOVE_ACCOUNT_CONFIRMATION_ACCOUNT_KEY"

/**
 * Asks before a saved account is removed (the store's
 * `RemoveAccount`): "Remove" sends the account back under [REMOVE_ACCOUNT_CONFIRMATION], as the card
 * removal's dialog does ([RemoveCardDialogAction]); "Cancel" leaves it.
 */
internal class RemoveAccountDialog(
    account: SelectableListItem.SavedBankAccountItem,
) : DialogFragmentProvider by ErrorDialogProvider(
    BehaviorError(
        behavior = DialogAction.SEND_REQUEST,
        title = R.string.cp_remove_account_confirmation_title,
        message = TextResource.Resource(R.string.cp_remove_account_confirmation_text),
        positiveButtonName = R.string.cp_remove_card_dialog_remove_button,
        positiveButtonColor = R.color.cp_text_danger,
        negativeButtonName = R.string.cp_cancel,
        requestKey = REMOVE_ACCOUNT_CONFIRMATION,
        resultData = bundleOf(REMOVE_ACCOUNT_CONFIRMATION_ACCOUNT_KEY to account),
    ),
)
