package com.meldalor.signin.api.domain

/** The sign-in form's login types in tab order; the first one is shown first. */
class SignInAuthTypes(val types: List<AuthType>)
