package com.meldalor.signin.impl.fon.ui.view.signin

/** The sign-in form's fields that a validation error can point at. */
enum class SignInField {
    PHONE,
    EMAIL,
    ACCOUNT_ID,
    PASSWORD
}
