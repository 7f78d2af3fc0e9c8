package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Parcelable
import androidx.fragment.app.DialogFragment
import kotlinx.parcelize.Parcelize

/**
 * The dialog that [InputParamsDialogProvider] opens, with its [InputParams] under "ARG_INPUT_PARAMS".
 */
internal class InputParamsDialog : DialogFragment() {

    @Parcelize
    data class InputParams(
        val intParamA: Int,
        val intParamB: Int,
        val intParamC: Int,
        val intParamD: Int,
    ) : Parcelable
}
