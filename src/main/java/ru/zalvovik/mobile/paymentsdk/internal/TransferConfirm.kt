package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Parcelable
import androidx.fragment.app.Fragment
import kotlinx.parcelize.Parcelize
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket

/**
 * The legal-info screen's transfer confirmation ([TransferConfirmPresenter]) of a payment into
 * [pocket] from the bank chosen before: [text] is that bank's id, [title] its name.
 */
@Parcelize
internal data class TransferConfirm(val pocket: Pocket, val text: String, val title: String) : Parcelable, LegalInfoType

/** The legal-info screen opened on a [TransferConfirm], under "INITIAL_PARAMS". */
internal class TransferConfirmScreen(private val params: TransferConfirm) : FragmentProvider2 {
    override fun createFragment(): Fragment = LegalInfoFragment().withArguments("INITIAL_PARAMS" to params)
}
