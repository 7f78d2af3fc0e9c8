package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.options.data.OptionsResponse

/** The options of the payment, under the name the Kotlin callers use (the Java interface says fetchOptions). */
internal suspend fun OptionsRepository.getOptions(): OptionsResponse = fetchOptions()
