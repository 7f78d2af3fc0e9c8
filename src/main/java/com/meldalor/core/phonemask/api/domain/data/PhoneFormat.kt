/*
 * Holds one dialing code with its allowed phone length range, country and iso values.
 */
package com.meldalor.core.phonemask.api.domain.data

data class PhoneFormat(
    val code: String,
    val phoneMinLength: Int,
    val phoneMaxLength: Int,
    val country: String,
    val iso: String
)
