/*
 * Builds an InputParamsDialog whose arguments hold the four stored integers, packed in constructor
 * order into InputParams under the ARG_INPUT_PARAMS key.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.fragment.app.DialogFragment

internal class InputParamsDialogProvider(
    private val intParamA: Int,
    private val intParamB: Int,
    private val intParamC: Int,
    private val intParamD: Int,
) : DialogFragmentProvider {
    override fun createDialog(): DialogFragment {
        // Each call creates a new dialog instance.
        return InputParamsDialog().withArguments(
            "ARG_INPUT_PARAMS" to InputParamsDialog.InputParams(
                intParamA,
                intParamB,
                intParamC,
                intParamD
            )
        )
    }
}
