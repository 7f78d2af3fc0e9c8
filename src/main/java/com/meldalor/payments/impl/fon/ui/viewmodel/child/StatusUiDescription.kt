package com.meldalor.payments.impl.fon.ui.viewmodel.child

import android.content.Context
import com.meldalor.core.api.data.IErrorData

/**
 * Resolves the UI description of [errorData] for the given context.
 */
private class StatusUiDescription(
    private val errorData: IErrorData,
) : (Context) -> String {

    /**
     * Resolved again on every call, so the text depends on the context passed in.
     */
    override fun invoke(context: Context): String {
        return errorData.getUiDescription(context)
    }
}
