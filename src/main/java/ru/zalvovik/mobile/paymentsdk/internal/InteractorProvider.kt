package ru.zalvovik.mobile.paymentsdk.internal

/**
 * The SMS-code API [PaymentScreenComponents] gives the SBP withdrawal's bank choice
 * ([SbpWithdrawSelectBankCase]).
 */
internal class InteractorProvider(val paymentInteractor: SmsCodeServiceApi)
