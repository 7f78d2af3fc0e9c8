package ru.zalvovik.mobile.paymentsdk.internal

/** The SMS-code screen's binding as its view reads it: looked up on each call. */
internal typealias SmsCodeViewProperty = () -> SmsCodeBinding
