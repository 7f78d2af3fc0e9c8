/*
 * Builds the user-facing error text lazily: the error data is asked for its description only once
 * a Context is supplied.
 */
package com.meldalor.process.web.ui.view

import android.content.Context
import com.meldalor.process.web.ui.vo.ErrorWithRedirect

internal class ErrorUiDescriptionProvider(private val errorWithRedirect: ErrorWithRedirect) : (Context) -> String {
    override fun invoke(context: Context): String {
        return errorWithRedirect.errorData.getUiDescription(context)
    }
}
