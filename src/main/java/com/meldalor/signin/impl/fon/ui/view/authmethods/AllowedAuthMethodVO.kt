package com.meldalor.signin.impl.fon.ui.view.authmethods

import com.meldalor.core.session.api.domain.data.authprocess.AuthMethod

/** One second-factor choice: its title, the masked contact the code goes to, and the method. */
data class AllowedAuthMethodVO(
    val title: CharSequence,
    val description: CharSequence,
    val authMethod: AuthMethod
)
