package com.meldalor.signin.api.domain

/** What the client signs in with: account number, e-mail or phone. */
enum class AuthType {
    ACCOUNT,
    EMAIL,
    PHONE,
}
