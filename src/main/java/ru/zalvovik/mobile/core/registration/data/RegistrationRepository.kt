/*
 * Declares the suspend calls of the registration flow: fetch the customer info, submit the
 * registration form, request a message and validate a form.
 */
package ru.zalvovik.mobile.core.registration.data

import ru.zalvovik.mobile.core.message.domain.SendMessageResponse
import ru.zalvovik.mobile.core.registration.domain.ContinueRegistrationRequest
import ru.zalvovik.mobile.core.registration.domain.CustomerInfo
import ru.zalvovik.mobile.core.registration.domain.FormValidationRequest

interface RegistrationRepository {

    suspend fun getCustomerInfo(): CustomerInfo

    suspend fun continueRegistration(continueRegistrationRequest: ContinueRegistrationRequest)

    suspend fun sendMessage(): SendMessageResponse

    suspend fun validateForm(request: FormValidationRequest)
}
