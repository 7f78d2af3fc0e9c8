package com.meldalor.payments.impl.fon.ui.viewmodel.child

import android.content.Context
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.commons.data.ErrorData

/**
 * Resolves the UI description of [errorData] for the given context.
 */
private class ErrorDataUiDescription(
    private val errorData: ErrorData,
) : (Context) -> String {

    override fun invoke(context: Context): String {
        // Reads the description through the IErrorData view of errorData, once per invoke.
        return (errorData as IErrorData).getUiDescription(context)
    }
}
