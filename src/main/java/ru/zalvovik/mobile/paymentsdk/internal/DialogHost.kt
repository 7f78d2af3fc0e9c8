package ru.zalvovik.mobile.paymentsdk.internal

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import ru.zalvovik.mobile.paymentsdk.R

/**
 * The SDK's message dialog for a [BehaviorError]: its title, message and buttons. The main button
 * does what the error's behaviour says ([DialogResultAction]: leave the SDK, close the dialog, or
 * send the error's result under its request key); the second button, when the error names one,
 * only closes the dialog.
 */
internal class DialogHost : DialogFragment() {

    /** The SDK's router: a dialog that leaves the SDK ends the payment through it. */
    val screenNavigator: AppRouter
        get() = PaymentServiceLocator.getInstance().router

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val error = requireArguments().getParcelable<BehaviorError>(ARG_ERROR)!!
        val onButton = DialogButtonClickListener(this, error)
        return AlertDialog.Builder(requireContext())
            .apply { if (error.title != R.string.cp_empty) setTitle(error.title) }
            .setMessage(error.message.resolveText(resources))
            .setPositiveButton(error.positiveButtonName) { dialog, which -> onButton(dialog, which) }
            .apply { if (error.negativeButtonName != R.string.cp_empty) setNegativeButton(error.negativeButtonName, null) }
            .create()
    }

    companion object {
        private const val ARG_ERROR = "ARG_ERROR"

        fun newInstance(behaviorError: BehaviorError): DialogHost = DialogHost().apply {
            arguments = bundleOf(ARG_ERROR to behaviorError)
        }
    }
}
