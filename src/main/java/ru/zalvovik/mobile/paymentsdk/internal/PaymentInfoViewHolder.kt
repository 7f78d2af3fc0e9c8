/*
 * Binds the payment-status screen from PaymentSdkStore state and sends clicks back to the store as
 * intents. The init block wires the buttons, the payment-details panel and the top bar once.
 * bindView then rewrites the views from each new state and shows or hides the optional parts by
 * null or blank checks, so a reused view drops parts the new state lacks.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.text.method.LinkMovementMethod
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible

internal class PaymentInfoViewHolder(
    binding: () -> SbpPaymentStatusBinding
) : ViewBindingMviView<SbpPaymentStatusBinding, PaymentSdkStore.State, PaymentSdkStore.Intent>(binding),
    LoadingView {

    init {

        with(binding()) {
            mainButton.setOnClickListener(::onSbpClick)
            secondaryButton.setOnClickListener(::onSecondaryClick)
            tertiaryButton.setOnClickListener(::onTertiaryClick)
            paymentDetails.setOnClickListener(::onPaymentDetailsClick)

            topAppBar.setOnNavigationIconClickListener(ConfirmActionForwarder(this@PaymentInfoViewHolder))
        }
    }

    /**
     * The click handlers map the main button to Close, secondary to Pay, tertiary to Refresh and
     * the details panel to Retry.
     */
    private fun onSbpClick(view: View) {
        dispatch(PaymentSdkStore.Intent.Close)
    }

    private fun onSecondaryClick(view: View) {
        dispatch(PaymentSdkStore.Intent.Pay)
    }

    private fun onTertiaryClick(view: View) {
        dispatch(PaymentSdkStore.Intent.Refresh)
    }

    private fun onPaymentDetailsClick(view: View) {
        dispatch(PaymentSdkStore.Intent.Retry)
    }

    override fun bindView(
        binding: SbpPaymentStatusBinding,
        model: PaymentSdkStore.State
    ) = with(binding) {
        val state = model
        val panelModel = state.paymentInfoViewState
        // The details panel is bound only when present; otherwise it is just hidden.
        if (panelModel == null) {
            paymentDetails.isVisible = false
        } else {
            paymentDetails.isVisible = true
            paymentDetails.bindPaymentDetails(panelModel)
        }
        val resources = rootView.resources

        statusIcon.setImageResource(state.icon)
        // The tint is cleared when absent, so an icon reused from an earlier tinted state is not
        // left coloured.
        state.iconTint?.let { tint ->
            statusIcon.setColorFilter(ContextCompat.getColor(statusIcon.context, tint))
        } ?: run {
            statusIcon.colorFilter = null
        }
        title.text = state.title.resolveText(resources)

        // Visibility tests the raw text before HTML parsing, so a markup-only string that renders
        // blank still shows the view.
        message1.isVisible = state.message1.resolveText(resources).isNotBlank()
        message1.text = HtmlCompat.fromHtml(
            state.message1.resolveText(resources),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        // LinkMovementMethod makes links in the parsed HTML clickable.
        message1.movementMethod = LinkMovementMethod.getInstance()

        message2.isVisible = state.message2.resolveText(resources).isNotBlank()
        message2.text = HtmlCompat.fromHtml(
            state.message2.resolveText(resources),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        message2.movementMethod = LinkMovementMethod.getInstance()

        val details = state.sbpPaymentDetails
        sbpDetails.isVisible = details != null
        // Each recipient row hides when its field is null or blank, and also when details itself
        // is null.
        recipientName.isVisible = !details?.recipientName.isNullOrBlank()
        recipientPhone.isVisible = !details?.recipientPhone.isNullOrBlank()
        recipientBankName.isVisible = !details?.recipientBankName.isNullOrBlank()

        details?.let {
            recipientName.setText(it.recipientName)
            recipientPhone.setText(it.recipientPhone)
            recipientBankName.setText(it.recipientBankName)
        }

        mainButton.title = state.mainButtonState.text.resolveText(resources)
        secondaryButton.isVisible = state.secondaryButtonState != null
        // Absent secondary or tertiary buttons get an empty title as well as being hidden.
        secondaryButton.title = state.secondaryButtonState?.text?.resolveText(resources) ?: ""

        tertiaryButton.isVisible = state.tertiaryButtonState != null
        tertiaryButton.title = state.tertiaryButtonState?.text?.resolveText(resources) ?: ""

        sbpLogo.isVisible = state.showSbpIcon
    }
}
