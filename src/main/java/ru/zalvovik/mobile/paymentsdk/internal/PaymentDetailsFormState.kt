package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.core.network.dto.ErrorCodeResponse

/** A payment details form's state: the refusal's code, if any, and whether the form is being sent ([ResetErrorStateLambda] clears both). */
internal data class PaymentDetailsFormState(
    val errorCode: ErrorCodeResponse?,
    val isSubmitting: Boolean,
)
