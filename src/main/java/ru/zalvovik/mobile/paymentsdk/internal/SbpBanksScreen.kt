package ru.zalvovik.mobile.paymentsdk.internal

/** The bank choice of an SBP withdrawal ([SbpBanksFragment]): the first commit's [CaseFragmentProvider]. */
internal typealias SbpBanksScreen = CaseFragmentProvider
