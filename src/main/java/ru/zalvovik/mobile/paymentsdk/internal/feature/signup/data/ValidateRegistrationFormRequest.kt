package ru.zalvovik.mobile.paymentsdk.internal.feature.signup.data

import ru.zalvovik.mobile.core.registration.domain.FormValidationRequest

/** The sign-up form the backend checks (password, e-mail): the core's request. */
internal typealias ValidateRegistrationFormRequest = FormValidationRequest
