package com.meldalor.ident.api.domain

/** The address of the identification web process, or null when the content sets none. */
interface IIdentProcessUrlUC {
    val identProcessUrl: String?
}
