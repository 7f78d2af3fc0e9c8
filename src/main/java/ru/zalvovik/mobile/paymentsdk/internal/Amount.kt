package ru.zalvovik.mobile.paymentsdk.internal

/** The payment screens' name for [MoneyAmount]. */
internal typealias Amount = MoneyAmount
