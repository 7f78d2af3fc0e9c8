/*
 * Bottom sheet that asks whether to skip confirmation and shows a description built with the bank
 * name from the arguments. Either button publishes a fragment result under
 * SKIP_CONFIRMATION_DIALOG_REQUEST_KEY and then dismisses the sheet. The result holds a
 * SkipConfirmationResult under RESULT_KEY. bundleOf stores the enum as a Serializable, so
 * listeners read it back with getSerializable.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import ru.zalvovik.mobile.paymentsdk.R

internal class SkipConfirmationDialog : BottomSheetDialogFragment() {

    enum class SkipConfirmationResult {
        OK, NOT_NOW
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.cp_fragment_skip_confirmation_dialog_redesign, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Binds to the layout inflated in onCreateView rather than inflating a second time.
        val binding = PaymentButtonsBinding.bind(view)

        // The !! throws if the caller omitted ARG_BANK_NAME.
        binding.description.text = requireContext().getString(R.string.cp_sbp_pull_out_skip_confirmation_description_template,
            requireArguments().getString(ARG_BANK_NAME)!!
        )

        binding.run {
            yesButton.setOnClickListener(::onSkipClicked)
            notNowButton.setOnClickListener(::onNotNowClicked)
        }
    }

    private fun onSkipClicked(view: View) {
        setFragmentResult(SKIP_CONFIRMATION_DIALOG_REQUEST_KEY, bundleOf(RESULT_KEY to SkipConfirmationResult.OK))
        // The result is set before dismissing. dismissAllowingStateLoss lets the dismissal go
        // through even after the host state is saved.
        dismissAllowingStateLoss()
    }

    private fun onNotNowClicked(view: View) {
        setFragmentResult(SKIP_CONFIRMATION_DIALOG_REQUEST_KEY, bundleOf(RESULT_KEY to SkipConfirmationResult.NOT_NOW))
        dismissAllowingStateLoss()
    }

    companion object {
        const val ARG_BANK_NAME = "ARG_BANK_NAME"
        const val SKIP_CONFIRMATION_DIALOG_REQUEST_KEY = "skip_confirmation_dialog"
        const val RESULT_KEY = "RESULT_KEY"
    }

}
