package ru.zalvovik.mobile.paymentsdk.internal

import androidx.fragment.app.DialogFragment
import ru.zalvovik.mobile.paymentsdk.R

/** What the CVV is and where to find it: a dialog closed by its button. */
internal class CvvInfoScreen : DialogFragmentProvider {
    override fun createDialog(): DialogFragment = ErrorDialogProvider(
        BehaviorError(
            behavior = DialogAction.DISMISS_DIALOG,
            message = TextResource.Res(R.string.cp_cvv_info_text),
            title = R.string.cp_cvv_info_title,
        ),
    ).createDialog()
}
