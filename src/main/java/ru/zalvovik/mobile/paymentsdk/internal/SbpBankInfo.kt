package ru.zalvovik.mobile.paymentsdk.internal

/** A bank row of the SBP bank lists under the name the refill and withdrawal screens give it. */
internal typealias SbpBankInfo = SbpBankViewState
