package ru.zalvovik.mobile.paymentsdk.internal

/** The SBP withdrawal's bank choice under the name its click handler ([BankSelectionClickHandler]) gives it. */
internal typealias SelectBankForSbpWithdrawFragment = SbpBanksFragment
