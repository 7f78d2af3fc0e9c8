package com.meldalor.paymentsettings.commons.network.query

import com.meldalor.core.session.api.network.response.BaseResponse
import com.meldalor.form.impl.fon.sdklegacy.model.Form

/** The answer of `cards/add`: error code 300 with the form to fill, 301 with the page to open. */
class AddCardResponse(
    val form: Form? = null,
    val url: String? = null,
) : BaseResponse()
