/*
 * Holds one of two reply shapes for a new card: a form object or a URL.
 */
package com.meldalor.paymentsettings.commons.domain.newcardwallet.model

sealed class NewCardResponse {

    class Form(
        val form: com.meldalor.form.impl.fon.sdklegacy.model.Form
    ) : NewCardResponse()

    class Url(
        val url: String
    ) : NewCardResponse()

}
