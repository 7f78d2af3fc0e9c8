package com.meldalor.process.web.ui.vo

import com.meldalor.core.api.data.IErrorData

/** A failed switch to the client the web process signed in, with the redirect to retry. */
data class ErrorWithRedirect(
    val errorData: IErrorData,
    val exitProcess: Boolean,
    val redirectUrl: String?
)
