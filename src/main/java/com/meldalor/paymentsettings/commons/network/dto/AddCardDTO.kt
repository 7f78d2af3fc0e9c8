package com.meldalor.paymentsettings.commons.network.dto

import com.meldalor.form.impl.fon.sdklegacy.model.Form

/** Where adding a card goes on: a form to fill in the app, or a web page. */
sealed class AddCardDTO {

    data class FormRedirect(val form: Form) : AddCardDTO()

    data class WebRedirect(val url: String) : AddCardDTO()
}
