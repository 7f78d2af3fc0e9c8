package ru.zalvovik.mobile.paymentsdk.internal

/** The bank choice of an SBP withdrawal ([SbpBanksFragment]): [CaseFragmentProvider]. */
internal typealias SbpBanksScreen = CaseFragmentProvider
