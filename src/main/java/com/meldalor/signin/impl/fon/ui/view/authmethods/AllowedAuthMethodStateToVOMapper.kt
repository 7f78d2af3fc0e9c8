/*
 * Builds one display row from an allowed auth method: a title string resource chosen by method and
 * read through the injected context, plus the contact.
 */
package com.meldalor.signin.impl.fon.ui.view.authmethods

import android.content.Context
import com.meldalor.core.session.api.domain.data.authprocess.AllowedAuthMethod
import com.meldalor.core.session.api.domain.data.authprocess.AuthMethod
import com.meldalor.signin.impl.fon.R
import javax.inject.Inject

/** Turns a second-factor method the server offers into its row: the method's name and the masked contact. */
class AllowedAuthMethodStateToVOMapper @Inject constructor(
    private val context: Context
) {

    /**
     * A null contact gives an empty description instead of failing.
     */
    fun map(allowedAuthMethod: AllowedAuthMethod): AllowedAuthMethodVO =
        AllowedAuthMethodVO(
            title = context.getString(
                when (allowedAuthMethod.authMethod) {
                    // The when has no else branch, so a new AuthMethod value will not compile
                    // until it gets a title here.
                    AuthMethod.PHONE -> R.string.signin_auth_method_phone
                    AuthMethod.EMAIL -> R.string.signin_auth_method_email
                }
            ),
            description = allowedAuthMethod.authContact.orEmpty(),
            authMethod = allowedAuthMethod.authMethod
        )
}
