/*
 * Shows a payment's purchase channels as a list of tappable rows and sends the user on once one is
 * chosen. The selection lives in the presenter, not in the fragment. Each tap passes its row to
 * the click handler and then redraws the whole list, and the redraw reads the checked row back
 * from presenter.selectedPurchaseChannel. The summary, channel list and announcements are read
 * from the fragment's arguments on each access. The next button goes on only when the presenter
 * holds a channel.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import ru.zalvovik.mobile.designsystem.component.CpDataRowComponent
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.databinding.CpFragmentChannelsBinding
import ru.zalvovik.mobile.paymentsdk.internal.core.ui.ViewBindingFragment
import ru.zalvovik.mobile.paymentsdk.internal.feature.announcement.data.AnnouncementsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.mobileoperators.withdraw.domain.PurchaseChannel
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

/**
 * The mobile operator's channel choice ([ChannelsFragmentFactory]): the payment, its announcements
 * and a row per purchase channel
 * ([PurchaseChannelViewState]); a tap checks the channel ([PurchaseChannelClickHandler] on the screen's
 * [LegalInfoPresenter]), the payment's details open the details screen ([LegalInfoClickHandler]), the
 * main button opens the phone input for it ([PhoneInputFragmentFactory]); back cancels the payment.
 */
internal class ChannelsFragment : ViewBindingFragment<CpFragmentChannelsBinding>() {

    override val bindingInflater: (LayoutInflater) -> CpFragmentChannelsBinding
        get() = CpFragmentChannelsBinding::inflate

    /**
     * Built by the view-model delegate with a logger tagged for this screen and the SDK's router.
     * The row taps, the details click, the next button and cancel all go through it.
     */
    private val presenter: LegalInfoPresenter by viewModelDelegate {
        LegalInfoPresenter(
            SdkLoggingContainer.Factory.createSdk.navigator.createLogger("ChannelsFragment"),
            PaymentServiceLocator.getInstance().router,
        )
    }

    /**
     * Lazy, so the presenter is not touched while the fragment is being constructed.
     */
    private val onChannelClick by lazy { PurchaseChannelClickHandler(presenter) }

    /**
     * Read again on each access rather than cached. The unchecked cast relies on the arguments
     * holding a list of PurchaseChannel under this key.
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    private val purchaseChannels: List<PurchaseChannel>
        get() = requireArguments().get("ARG_PURCHASE_CHANNELS") as List<PurchaseChannel>

    /**
     * Required: a missing summary throws at its first access, which happens in onViewCreated.
     */
    private val summary: PaymentSummary
        get() = requireArguments().getParcelable("ARG_SUMMARY")!!

    /**
     * Optional. Null hides the announcement block and is passed on as null to the phone input.
     */
    private val announcementsResponse: AnnouncementsResponse?
        get() = requireArguments().getParcelable("ARG_ANNOUNCEMENTS")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            topAppBar.setOnNavigationIconClickListener { cancel() }
            addBackPressedAction { cancel() }
            paymentDetails.bindPaymentDetails(PaymentInfoViewState.PaymentInfoViewStateFactory.create(summary))
            paymentDetails.setOnClickListener { LegalInfoClickHandler(presenter)() }
            // The banner shows only for non-blank text, so a null response or blank text hides it.
            // Closing it hides it for this view only.
            announcements.isVisible = !announcementsResponse?.text.isNullOrBlank()
            announcements.setDescription(announcementsResponse?.text.orEmpty())
            announcements.setOnCloseClickListener { announcements.isVisible = false }
            mainButton.setOnClickListener { onNextButtonClick() }
        }
        // The list is built after the bindings above, and each call rebuilds it from scratch.
        renderChannels()
    }

    private fun renderChannels() {
        val container: ViewGroup = binding.channels
        // Clearing first keeps rows from piling up when a tap redraws the list.
        container.removeAllViews()
        val channels = purchaseChannels
        // For three channels, index 0 is first, index 2 is last and index 1 is neither. A single
        // channel is both first and last, so updateCorners gets true for both.
        channels.forEachIndexed { index, channel ->
            val item = PurchaseChannelViewState(
                isChecked = channel == presenter.selectedPurchaseChannel,
                purchaseChannel = channel,
                isFirst = index == 0,
                isLast = index == channels.lastIndex,
            )
            val row = CpDataRowComponent(requireContext(), null)
            row.title = item.purchaseChannel.name
            row.updateCorners(item.isFirst, item.isLast)
            // Only the row equal to the presenter's selection gets the done icon. With nothing
            // selected, no row has it.
            if (item.isChecked) row.setRightIcon(R.drawable.cp_ic_done)
            row.setOnClickListener {
                // The handler is called before the redraw, so the redraw reads whatever selection
                // the handler leaves.
                onChannelClick(item)
                renderChannels()
            }
            container.addView(row)
        }
    }

    private fun onNextButtonClick() {
        val channel = presenter.selectedPurchaseChannel
        // With no channel chosen, the button only logs a warning and stays on this screen.
        if (channel == null) {
            presenter.logger.logWarning(LogNullChannelMessage)
            return
        }
        presenter.router.navigateTo(PhoneInputFragmentFactory(channel, summary, announcementsResponse))
    }

    /**
     * Both the top bar's icon and system back end the flow with Cancelled through the router.
     */
    private fun cancel() = presenter.router.finishWithResult(ZalvovikPaymentSdkContract.Result.Cancelled)
}
