/*
 * Renders the bank account payment form and turns user input into actions. The constructor wires
 * each widget listener to dispatch a BankAccountAction. The resulting view state comes back
 * through bindView, which pushes items to the list adapter and rewrites field texts, errors,
 * visibility and button state, so the model is the source of each displayed value. The binding and
 * the model are cast to concrete types, so they must be a PaymentFormBinding and a
 * BankAccountViewState.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.BankAccountState.BankAccountAction as PaymentFormAction
import ru.zalvovik.mobile.paymentsdk.internal.BankAccountState.BankAccountViewState as PaymentFormModel
import ru.zalvovik.mobile.paymentsdk.internal.feature.options.data.OptionsResponse

internal class PaymentFormScreen(
    binding: SplashBindingProperty,
    imageLoader: ImageLoader,
    response: OptionsResponse?
) : ViewBindingMviView<ViewBinding, Any, Any>(binding), PaymentMviView {

    /**
     * Built before the init block runs, since property initializers run first in declaration
     * order, so it is ready when attached to the RecyclerView below.
     */
    private val adapter = DelegationAdapterFactory.createAdapter(
        defaultCardImageLink = response?.baseImageUrl,
        onPocketClick = ::onBankChipClick,
        onRemoveAccountClick = RemoveAccountClickLambda(this),
        onAddNewClick = ::onAddNewClick,
        imageLoader = imageLoader
    )

    init {
        with(binding() as PaymentFormBinding) {
            toolbar.setNavigationIcon(R.drawable.cp_arrow_left_back)
            toolbar.setOnNavigationIconClickListener { dispatch(PaymentFormAction.BackClick) }

            paymentDetails.setOnClickListener(::onPaymentDetailsClick)
            announcements.setOnCloseClickListener { dispatch(PaymentFormAction.AnnouncementsVisibilityToggled()) }

            recyclerView.apply {
                layoutManager = LinearLayoutManager(context).apply {
                    // When the RecyclerView is detached from its window, its child views are
                    // recycled into the pool instead of being kept.
                    setRecycleChildrenOnDetach(true)
                }
                // The qualifier is needed because inside apply a bare adapter would mean the
                // RecyclerView's own property, assigning it to itself.
                adapter = this@PaymentFormScreen.adapter
                // With no animator, replacing the items on each bind shows no change animations.
                itemAnimator = null
                isNestedScrollingEnabled = false
            }

            bik.addOnTextChangedListener { newText ->
                dispatch(PaymentFormAction.BikChanged(newText))
            }
            account.apply {
                addOnTextChangedListener { newText ->
                    dispatch(PaymentFormAction.AccountNumberChanged(newText))
                }
                setOnFocusChangedListener { hasFocus ->
                    dispatch(PaymentFormAction.AccountFocusChanged(hasFocus))
                }
            }
            purpose.addOnTextChangedListener { newText ->
                dispatch(PaymentFormAction.PurposeChanged(newText))
            }
            savePocketSwitch.setOnCheckedListener { isChecked ->
                dispatch(PaymentFormAction.SaveCardToggled(isChecked))
            }

            mainButton.setOnClickListener(::onMainButtonClick)
        }
    }

    private fun onBankChipClick(pocketId: String) {
        dispatch(PaymentFormAction.BankChipClick(pocketId))
    }

    private fun onAddNewClick() {
        dispatch(PaymentFormAction.AddNewClick)
    }

    private fun onMainButtonClick(@Suppress("UNUSED_PARAMETER") view: View) {
        dispatch(PaymentFormAction.MainButtonClick)
    }

    private fun onPaymentDetailsClick(@Suppress("UNUSED_PARAMETER") view: View) {
        dispatch(PaymentFormAction.PaymentDetailsClick)
    }

    /**
     * Runs for each new model and writes every widget from it, so bound values replace whatever
     * the views held.
     */
    override fun bindView(binding: ViewBinding, model: Any) {
        binding as PaymentFormBinding
        model as PaymentFormModel
        with(binding) {
            adapter.setItems(model.items)

            toolbar.toolbar.apply {
                setNavigationIcon(model.navigationIcon)
                setTitle(model.title)
            }

            paymentDetails.bindPaymentDetails(model.paymentDetails)

            announcements.isGone = !model.showAnnouncements
            announcements.description = model.announcementText

            // Must run before the visibility is updated below, because the keyboard is hidden only
            // when the field block is about to appear or disappear. For example, a visible
            // container with hasVisibleFields false hides the keyboard, then the container.
            if (newBankAccountContainer.isVisible != model.hasVisibleFields) {
                root.hideKeyboard()
            }
            newBankAccountContainer.isGone = !model.hasVisibleFields
            savePocketSwitch.isGone = !model.hasVisibleFields
            saveAccountDescription.isGone = !model.hasVisibleFields

            bik.apply {
                text = model.bankAccount.bik
                setError(model.bikError?.resolveText(resources))
            }
            account.apply {
                text = model.bankAccount.number
                setError(model.accountNumberError)
            }
            purpose.apply {
                val purposeVisible = model.hasPaymentPurpose
                isGone = !purposeVisible
                // The account field's separator is shown only when a purpose field follows it.
                account.setHorizontalSeparatorVisible(purposeVisible)
                setMaxLength(model.bankAccount.purposeMaxLength)
            }

            savePocketSwitch.setChecked(model.saveAccount)

            processingView.isGone = !model.isLoading
            processingView.title = model.processingTitle
            // Checked after the visibility update, so the keyboard is hidden on every bind while
            // loading.
            if (processingView.isVisible) {
                root.hideKeyboard()
            }

            mainButton.title = model.mainButtonTitle
            mainButton.isEnabled = model.isSubmitEnabled
        }
    }
}
