package ru.zalvovik.mobile.paymentsdk.internal

/** The anti-fraud token source ([WalletApi]) under the name the card and bank-account screens give it. */
internal typealias CybertonicaWrapper = WalletApi
