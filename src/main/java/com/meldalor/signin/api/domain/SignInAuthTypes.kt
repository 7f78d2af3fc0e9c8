package com.meldalor.signin.api.domain

/** The ways of signing in this app offers, the default one first. */
data class SignInAuthTypes(
    val types: List<AuthType>,
)
