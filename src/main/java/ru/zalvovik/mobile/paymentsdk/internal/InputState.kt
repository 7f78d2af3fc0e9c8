package ru.zalvovik.mobile.paymentsdk.internal

/**
 * The e-mail edit screen's state: the address typed, whether a request runs, whether the address is
 * valid (the button's enabled flag) and whether its error shows.
 */
internal data class InputState(
    val value: String,
    val loading: Boolean,
    val isValid: Boolean,
    val showError: Boolean,
    val phoneNumber: String = "",
    val validationVisibility: Boolean = false,
)
