package com.meldalor.signin.api.domain

/** The login identifier a customer signs in with: account number, e-mail or phone. */
enum class AuthType {
    ACCOUNT,
    EMAIL,
    PHONE
}
