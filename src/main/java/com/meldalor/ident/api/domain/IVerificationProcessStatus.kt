package com.meldalor.ident.api.domain

/** Where a client's verification stands: the level reached and any process under way. */
interface IVerificationProcessStatus<VS : IVerificationStatus> {
    val userStatus: VS
}
